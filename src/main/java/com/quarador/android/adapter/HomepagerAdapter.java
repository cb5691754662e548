/*
 * Drives an image carousel that seems to repeat without end. It reports 1000 pages and maps each
 * page onto the stored banner list by modulo. setImageUrls must run before pages are built,
 * because it sets the length used for that modulo and refills the list. Each page is a new
 * ImageView that Glide fills from the entity's "picpath" value, and its clicks go to the selector
 * passed in at construction.
 */
package com.quarador.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 汇载轮播器适配器
 */
public class HomepagerAdapter extends PagerAdapter {
    private static final String TAG = "HomepagerAdapter";
    private List<EntityBean> mBean;
    private Context mContext;
    private int mLength;

    private OnItemSelecter mSelecter;

    public HomepagerAdapter(Context mContext, OnItemSelecter selecter) {
        mBean = new ArrayList<>();
        this.mContext = mContext;
        mSelecter = selecter;
    }

    public interface OnItemSelecter {
        void onBananerClick(EntityBean val);
    }

    @Override
    public int getCount() {
        // The count is fixed whatever the list holds, so positions wrap: with 3 banners, page 7
        // shows entry 7 % 3 = 1.
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setImageUrls(EntityBean[] list) {
        // The length comes from the array itself, so it always matches the list refilled below.
        mLength = list.length;
        clear();
        for (EntityBean bean : list) {
            mBean.add(bean);
        }
    }

    public void clear() {
        if (mBean != null)
            mBean.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int count = getCount();
        if (count > 0) {
            // getCount is always 1000, so this branch is always taken and notifyDataSetChanged
            // rebuilds every page.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // If mLength is zero, this throws ArithmeticException, and the catch returns a null
            // page.
            final int newPosition = position % mLength;
            ImageView imageView = new ImageView(mContext);
            ImageView.ScaleType type = ImageView.ScaleType.FIT_XY;
            imageView.setScaleType(type);
            final EntityBean bean = mBean.get(newPosition);
            String url = (String) bean.get("picpath");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelecter != null) {
                        mSelecter.onBananerClick(bean);
                    }
                }
            });
            // A null or empty URL skips Glide, so the page stays blank without the placeholder.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(url).placeholder(R.drawable.banner_null).into(imageView);
            }
            container.addView(imageView);
            return imageView;
        }catch (Exception e)
        {
            return null;
        }
    }
}
