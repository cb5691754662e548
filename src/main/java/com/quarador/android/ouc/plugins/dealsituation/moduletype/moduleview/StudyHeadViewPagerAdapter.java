/*
 * Pager adapter for a looping image banner. It keeps a copy of the banner beans and builds a fresh
 * ImageView for each page from the bean's "cdnurlandroid" url, falling back to a default banner
 * image. With more than one banner it reports 1000 pages and maps each position back to a banner
 * with a modulo. A tap on a page hands that page's bean to the registered PagerClickListener.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview;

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

public class StudyHeadViewPagerAdapter extends PagerAdapter{

    private static final String TAG = "StudyHeadViewPagerAdapter";
    private List<EntityBean> mImgs = new ArrayList<>();
    private int mLength;
    private PagerClickListener mListener;

    public void addBannerClickListener(PagerClickListener listener){
        mListener = listener;
    }

    /**
     * Null or empty input keeps the old banners. This method does not call notifyDataSetChanged,
     * so the owner calls it after changing the data of an attached pager.
     */
    public void setData(EntityBean[] items){
        if(items == null || items.length <= 0){
            return;
        }
        mLength = items.length;
        clear();
        for(int i = 0; i < mLength; i++){
            mImgs.add(items[i]);
        }
    }

    public void  clear(){
        if(mImgs != null){
            mImgs.clear();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE whenever pages exist makes notifyDataSetChanged rebuild every
        // page with the new banners.
        boolean haveChanged = getCount() > 0;
        if(haveChanged){
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // A large fixed count lets the pager scroll across many positions that wrap onto the real
        // banners; one banner, or none, gives a single page.
        if(mLength > 1){
            return 1000;
        }
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Guards the modulo below against a zero count.
        if(mLength == 0)
            return null;
        ImageView iv = null;
        try {
            // Maps a virtual position onto a banner; for example, position 7 with 3 banners shows
            // banner 1.
            final int realPosition = position % mLength;
            Context context = container.getContext();
            iv = generatorRoundView(realPosition, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(iv != null) {
            container.addView(iv);
        }
        return iv;
    }

    private ImageView generatorRoundView(int realPosition, Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        final EntityBean itemBean = mImgs.get(realPosition);
        String cdnurlandroid = itemBean.getString("cdnurlandroid");
        if(!TextUtils.isEmpty(cdnurlandroid)) {
            Glide.with(context).load(cdnurlandroid).placeholder(R.drawable.modulebase_bg_default_banner).into(iv);
        }else {
            iv.setImageResource(R.drawable.modulebase_bg_default_banner);
        }
        // The listener is read at click time, so a listener registered after the page was built
        // still receives the click.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onPageClick(itemBean);
                }
            }
        });
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PagerClickListener{
        void onPageClick(EntityBean itemBean);
    }
}
