/*
 * Adapter for ManualViewPager that creates one page per EntityBean, with no virtual positions.
 * Each page is inflated fresh from an item layout, and its ImageView is loaded from the item's
 * "cdnurlandroid" URL. Taps on the image are passed to the listener together with the item. MIDDLE
 * is the constant ManualSwitchView uses to work out its starting position.
 */
package com.quarador.android.ouc.modulebase.widget.view.autoviewpager;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;

import java.util.Objects;

public final class ManualViewAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "ManualViewAdapter";
    /**
     * Base value that ManualSwitchView uses for its starting-item arithmetic.
     */
    static final int MIDDLE = 250;
    private int mCount;
    /**
     * Views removed from the pager, keyed by position % mCount. instantiateItem always inflates a
     * new item view.
     */
    private final ArrayMap<Integer, View> mViews = new ArrayMap<>();
    private EntityBean[] mUrls;
    private ManualViewAdapter.BannerItemClickListener mListener;
    private int mDefault = R.drawable.modulebase_bg_default_banner;

    /**
     * A null array is ignored. An empty array sets the count to zero but keeps the old array and
     * does not notify the pager.
     */
    void setData(final EntityBean[] array) {
        if (array == null) {
            return;
        }
        mCount = array.length;

        if (mCount > 0) {
            mUrls = array;
            this.notifyDataSetChanged();
        }
    }

    void setDefaultPic(int pic) {
        mDefault = pic;
    }

    @Override
    public int getCount() {
            // Equals the number of items, so positions run from 0 to mCount - 1 and the pager does
            // not wrap around.
            return mCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new data
        // shows on existing pages.
        if (getCount() > 0) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Both branches compare the view with the key object. Objects.equals is only used from API
        // 19 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Objects.equals(view, object)
                : view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCount <= 0) {
            return null;
        }
        View v = View.inflate(container.getContext(),R.layout.item_vp_manual_switch_view,null);
        final ImageView iv = (ImageView) v.findViewById(R.id.iv_vp_item);
        container.addView(v);
        // Indexed directly by position, which stays within the array because getCount equals its
        // length.
        EntityBean item = mUrls[position];
        if (item == null) {
            iv.setImageResource(mDefault);
        } else {

            // Only "cdnurlandroid" is read, with an empty default. The default drawable is shown
            // only when loading fails; no placeholder is set.
            String url = item.getString("cdnurlandroid","");
            Glide.with(container.getContext())
                    .load(url)
                    .error(mDefault)//异常时显示的图片
                    .into(iv);
        }

        v.setTag(v.getId(), item);
        // The item is stored on both the root view and the image, each under its own id. Only the
        // image gets the click listener, so onClick receives the image and reads its tag.
        iv.setTag(iv.getId(), item);
        if (!iv.hasOnClickListeners()) {
            iv.setOnClickListener(this);
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mViews.put(position % mCount, (View) object);
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag(view.getId());
        // Nothing is reported for a null item or when no listener is set.
        if (object instanceof EntityBean) {
            EntityBean eb = (EntityBean) object;
            if (mListener != null) {
                mListener.onBannerItemClick(eb);
            }
        }
    }

    void setBannerClickListener(ManualViewAdapter.BannerItemClickListener listener) {
        mListener = listener;
    }

    public interface BannerItemClickListener<T> {

        void onBannerItemClick(T item);
    }
}
