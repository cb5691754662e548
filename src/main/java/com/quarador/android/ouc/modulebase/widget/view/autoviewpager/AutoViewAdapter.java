/*
 * Shows a row of banner images in a pager, where each page's image comes from the URL fields of
 * one EntityBean, and reports taps on a page to a listener. When there is more than one item, the
 * page count is inflated so the user can keep swiping. Each adapter position maps back to a data
 * index by taking the remainder, so every item repeats along the strip. Detached ImageViews are
 * cached by data index in mViews and reused when they have no parent. Call setData first: until it
 * supplies a non-empty array, the count is zero and no page is created.
 */
package com.quarador.android.ouc.modulebase.widget.view.autoviewpager;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.Objects;

public final class AutoViewAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "AutoViewAdapter";
    /**
     * Number of virtual positions reported when there are at least two items.
     */
    private static final int POSITION_COUNT = 1000;
    /**
     * A quarter of the virtual range, which is 250.
     */
    static final int MIDDLE = POSITION_COUNT / 4;
    private int mCount;
    /**
     * Cache of ImageViews that were removed from the pager, keyed by data index rather than by
     * adapter position.
     */
    private final ArrayMap<Integer, ImageView> mViews = new ArrayMap<>();
    private EntityBean[] mUrls;
    private BannerItemClickListener mListener;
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
            // Example: 3 items give 1000 positions, and instantiateItem maps each one back into
            // 0..2. A single item gives exactly 1 position, so it cannot be swiped.
            return mCount > 1 ? POSITION_COUNT : mCount;//多于一项时返回放大的数量以便循环滑动
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page after
        // notifyDataSetChanged, so new data shows on pages that were already built.
        if (getCount() > 0) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Both branches compare the view with the key object. Objects.equals is only available
        // from API 19 on, so older devices use ==.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Objects.equals(view, object)
                : view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCount <= 0) {
            return null;
        }

        // With 3 items, position 251 gives 251 % 3 = 2, so the third item is shown.
        final int i = position % mCount;
        final ImageView v = getRecycleView(i);
        container.addView(v);
        EntityBean item = mUrls[i];
        if (item == null) {
            v.setImageResource(mDefault);
        } else {
            // The image URL is read from "cdnurlandroid" first and from "androidcdnurl" only when
            // the first is empty. The default drawable is shown while the image loads and if it
            // fails.
            String url = item.getString("cdnurlandroid", "");
            if (TextUtils.isEmpty(url)) {
                url = item.getString("androidcdnurl", "");
            }

            Glide.with(container.getContext())
                    .load(url)
                    .placeholder(mDefault)
                    .error(mDefault)
                    .transform(new GlideRoundTransform(AppContext.get(), 10))
                    .into(v);
        }

        // The item is stored under the view's own id as the key, and onClick reads it back with
        // the same key. A null item is stored as null, so tapping that page calls no listener.
        v.setTag(v.getId(), item);
        if (!v.hasOnClickListeners()) {
            v.setOnClickListener(this);
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The view is cached under its data index, so a page that comes back at another position
        // with the same remainder can reuse it.
        mViews.put(position % mCount, (ImageView) object);
    }

    /**
     * A cached view is reused only if it has no parent. The same data index can be on screen at
     * two positions at once (with 3 items, positions 2 and 5), and one view cannot be added to two
     * parents.
     */
    private ImageView getRecycleView(int position) {
        final ImageView v = mViews.get(position);
        if (v == null) {
            return generatorImageView();
        }

        if (v.getParent() != null) {
            return generatorImageView();
        }

        return v;
    }

    private ImageView generatorImageView() {
        ImageView view = new ImageView(AppContext.get());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        PrintLog.e(TAG, "new ImageView");
        return view;
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag(view.getId());
        if (object instanceof EntityBean) {
            EntityBean eb = (EntityBean) object;
            if (mListener != null) {
                mListener.onBannerItemClick(eb);
            }
        }
    }

    void setBannerClickListener(BannerItemClickListener listener) {
        mListener = listener;
    }

    public interface BannerItemClickListener<T> {

        void onBannerItemClick(T item);
    }
}
