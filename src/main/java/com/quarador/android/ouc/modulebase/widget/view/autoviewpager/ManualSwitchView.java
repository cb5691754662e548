/*
 * A banner made of a ManualViewPager with a row of indicator dots beneath it, both inflated from
 * one merged layout. setData forwards the items to the pager and rebuilds the dots. When the pager
 * reports a selected page, the matching dot is widened and given the selected background. The
 * remaining setters adjust spacing, margins, dot sizes and dot drawables for later updates. Dot
 * views are cached by index and reused when the item count changes.
 */
package com.quarador.android.ouc.modulebase.widget.view.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

public final class ManualSwitchView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "AutoSwitchView";
    private ManualViewPager mViewPager;
    /**
     * Item count from the last non-empty setData. onPageSelected uses it to decide whether to
     * update the dots.
     */
    private int mCount;
    /**
     * MIDDLE % mCount, kept so that MIDDLE - mExtra is a multiple of the item count.
     */
    private int mExtra;
    private LinearLayout mProgress;
    /**
     * Dot views cached by index, so that rebuilding the row with another count reuses dots created
     * before.
     */
    private final ArrayMap<Integer, View> mPointCacheViews = new ArrayMap<>();
    /**
     * Count the dot row was last built for. It is 0 when no dots are shown, which forces a rebuild
     * next time.
     */
    private int mLastCount;
    private boolean mAttachToWindow;
    private int mNormalWidth = ScreenUnit.dip2px(6);//正常点大小
    private int mSelectWidth = ScreenUnit.dip2px(18);//选中点大小
    private int mSelectBg = R.drawable.modulebase_point_selected; // 选中点背景色
    private int mNormalBg = R.drawable.modulebase_point_normal;//  正常点背景色

    public ManualSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManualSwitchView(Context context) {
        this(context, null);
    }

    /**
     * A null or empty array changes nothing, so the previous pages and dots stay.
     */
    public void setData(EntityBean[] array) {
        if (array == null) {
            return;
        }

        mCount = array.length;
        if (mCount > 0) {
            if (mViewPager != null) {
                mViewPager.setData(array);
            }
            initProgressView();
        }
    }

    public void setBannerClickListener(ManualViewAdapter.BannerItemClickListener listener) {
        if (mViewPager != null) {
            mViewPager.setBannerClickListener(listener);
        }
    }

    public void setDefaultPic(int pic) {
        mViewPager.setDefaultPic(pic);
    }

    //设置View间距
    public void setPageMargin(int pageMargin) {
        if (mViewPager != null) {
            // The argument is in dp and is converted to pixels before it is passed to the pager.
            mViewPager.setPageMargin(ScreenUnit.dip2px(pageMargin));
        }
    }

    //设置布局边距
    public void setMargin(int left, int top, int right, int bottom) {
        if (mViewPager != null) {
            LayoutParams ll = (LayoutParams) mViewPager.getLayoutParams();
            // Changes the pager's existing FrameLayout params in place, with every value converted
            // from dp.
            ll.setMargins(ScreenUnit.dip2px(left), ScreenUnit.dip2px(top), ScreenUnit.dip2px(right), ScreenUnit.dip2px(bottom));
        }
    }

    //设置指示点边距
    public void setPointMargin(int bottom) {
        if (mProgress != null) {
            LayoutParams ll = (LayoutParams) mProgress.getLayoutParams();
            // Only the bottom margin is set. Left, top and right are reset to 0.
            ll.setMargins(0, 0, 0, ScreenUnit.dip2px(bottom));
        }
    }

    public void setNormalWidth(int normalWidth) {
        // Converted with sp2px. The new width is used by dots created afterwards and at the next
        // page selection.
        mNormalWidth = ScreenUnit.sp2px(normalWidth);
    }

    public void setSelectWidth(int selectWidth) {
        mSelectWidth = ScreenUnit.sp2px(selectWidth);
    }

    public void setSelectPoint(int selectPoint) {
        mSelectBg = selectPoint;
    }

    public void setNormalPoint(int normalPoint) {
        mNormalBg = normalPoint;
    }

    //获取 ViewPager
    public ViewPager getSwitchView() {
        return mViewPager;
    }

    //改变ViewPager子共同的性质，是否能够在边界外显示
    public void setViewPagerClipChildren(boolean clipChildren) {
        if (mViewPager != null) {
            mViewPager.setClipChildren(clipChildren);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dot i is matched directly against position, since ManualViewAdapter uses one page per
        // item. The selected dot gets mSelectWidth and the others mNormalWidth, and reapplying the
        // params relays out the row.
        if (mCount > 0) {
            if (mProgress != null) {
                int count = mProgress.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View v = mProgress.getChildAt(i);
                    ViewGroup.LayoutParams p = v.getLayoutParams();
                    if (i == position) {
                        p.width = mSelectWidth;
                        v.setBackgroundResource(mSelectBg);
                    } else {
                        p.width = mNormalWidth;
                        v.setBackgroundResource(mNormalBg);
                    }
                    v.setLayoutParams(p);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachToWindow = false;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachToWindow = true;

    }

    private void init() {
        // Inflating with attachToRoot true places the merged pager and dot container directly
        // inside this FrameLayout, so both ids can be found on it right away.
        LayoutInflater.from(getContext()).inflate(R.layout.modulebase_merge_manualview, this, true);
        mViewPager = findViewById(R.id.modulebase_manualview);
        // This view listens to its own pager, which is how page changes reach onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        mProgress = findViewById(R.id.modulebase_ll_manualview);
    }


    private void initProgressView() {
        if (mProgress == null || mViewPager == null) {
            return;
        }

        // No dots are shown for a single item. mLastCount is reset so that a later count above one
        // rebuilds them.
        if (mCount <= 1) {
            removeAllProgressView();
            mLastCount = 0;
            return;
        }

        // The dot row is rebuilt only when the count differs from the last build, so calling
        // setData again with the same size keeps the existing dots.
        if (mLastCount != mCount) {
            addProgressPointView();
            // Example: 3 items give 250 % 3 = 1, and the target is 250 - 1 = 249, whose remainder
            // by 3 is 0.
            mExtra = ManualViewAdapter.MIDDLE % mCount;
            mLastCount = mCount;
        }

        // The pager is moved only when its current item does not already have remainder 0.
        if (mViewPager.getCurrentItem() % mCount != 0) {
            mViewPager.setCurrentItem(ManualViewAdapter.MIDDLE - mExtra);//默认显示第一个
        }
    }

    private void addProgressPointView() {
        // Clearing the container first detaches the cached dots, so each one can be added again in
        // order.
        mProgress.removeAllViews();
        for (int i = 0; i < mCount; ++i) {

            View v;
            LinearLayout.LayoutParams p;
            if ((v = mPointCacheViews.get(i)) == null) {
                v = new View(getContext());
                // A new dot is a square of the normal size. Only the width is changed below, so
                // the height stays at the normal size.
                p = new LinearLayout.LayoutParams(mNormalWidth, mNormalWidth);
                mPointCacheViews.put(i, v);
            } else {
                final ViewParent parent;
                // This detaches a dot that still has a parent somewhere else. A dot that was in
                // this container was already detached above.
                if ((parent = v.getParent()) != null) {
                    ((ViewGroup) parent).removeView(v);
                }

                p = (LinearLayout.LayoutParams) v.getLayoutParams();
            }

            if (i == 0) {//默认显示第一个
                // The first dot starts as the selected one and has no left margin.
                p.width = mSelectWidth;
                v.setBackgroundResource(mSelectBg);
            } else {
                p.width = mNormalWidth;
                // Every dot after the first is pushed right by one normal dot width, which spaces
                // the row evenly.
                p.leftMargin = mNormalWidth;
                v.setBackgroundResource(mNormalBg);
            }

            mProgress.addView(v, p);
        }
    }

    private void removeAllProgressView() {
        if (mProgress != null) {
            mProgress.removeAllViews();
        }
    }
}
