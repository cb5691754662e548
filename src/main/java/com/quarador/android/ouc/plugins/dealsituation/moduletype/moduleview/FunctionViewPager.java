/*
 * Shows a horizontally paged grid of function entries, four per page, with a row of indicator dots
 * under it. setData reads the "modulecontent" beans and hands them to the inner pager adapter. The
 * adapter splits them into pages of four and writes the page count into mPageLength, which setData
 * then reads to rebuild the dots or show the empty placeholder. Each page is a GridView with its
 * own grid adapter, and page GridViews and dot views are cached by index so later rebuilds reuse
 * them. onPageSelected keeps the dots in step with the visible page, and a tap on a cell routes
 * through JumpRouter2 and logs an analytics event.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FunctionViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    public static final String TAG = "CourseViewPager1";

    /**
     * Container of indicator dots, one child per page; it is shown only when there is more than
     * one page.
     */
    private LinearLayout mProgress;
    /**
     * Placeholder shown instead of the dots when there is a single page.
     */
    private LinearLayout mProgressEmpty;
    private BetterViewPager mViewPager;
    /**
     * Index of the highlighted dot, which initProgress reapplies after the dots are rebuilt.
     */
    private int mCurrentSelectedPager;
    private FuncationAdapter mAdapter;
    private final Context mCxt;
    private final LayoutInflater mInflater;
    /**
     * Dot views cached by page index and reused by initProgress across rebuilds, so the dot cached
     * at index i is always placed at position i.
     */
    private final ArrayMap<Integer, View> mPointViews = new ArrayMap<>();
    /**
     * One GridView per page index, created the first time that page is instantiated and reused
     * whenever the pager asks for that page again.
     */
    private final ArrayMap<Integer, GridView> mPagerViews = new ArrayMap<>();

    /**
     * Page count, written by the adapter's setData and read by getCount, setData and the dot
     * logic; it stays 0 until data arrives.
     */
    private int mPageLength;
    /**
     * Page count the dots were last built for; 0 means no dots are built, so the next multi-page
     * setData always rebuilds them.
     */
    private int mLastLength;

    /**
     * Size in pixels of an unselected dot (6dp), also used as the gap between dots.
     */
    private final int mNomorWidth;
    /**
     * Width of the selected dot, which is stretched into a bar while its height stays mNomorWidth.
     */
    private final int mSelectWidth;

	public FunctionViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
        mNomorWidth = ScreenUnit.dip2px(getContext(), 6);
        mSelectWidth = AppUtil.getDimens(R.dimen.dp_20);
        mCxt = context;
        mInflater = LayoutInflater.from(mCxt);
        initView();
	}

    /**
     * Null data or a missing or empty "modulecontent" array leaves the current pages and dots as
     * they are.
     */
    public void setData(EntityBean data){
        if(data == null){
            return;
        }
        EntityBean[] items = data.getBeans("modulecontent");
        if(items != null && items.length > 0){
            if(mAdapter != null){
                mAdapter.setData(items);
            }
            // mPageLength here is the value the adapter has just set, so the adapter call above
            // must come first; for example, 6 items give 2 pages and the dots are shown.
            if(mPageLength > 1){
                // Dots are rebuilt only when the page count differs from the last build, so new
                // data of the same size keeps the existing dots and selection.
                if(mLastLength != mPageLength){
                    initProgress();
                    mLastLength = mPageLength;
                }
                if(mProgress != null){
                    mProgress.setVisibility(View.VISIBLE);
                    mProgressEmpty.setVisibility(View.GONE);
                }
            }else{
                if(mProgress != null){
                    // One page needs no indicator. Resetting mLastLength matters: going from 3
                    // pages to 1 and back to 3 would otherwise skip the rebuild and leave the dot
                    // row empty.
                    removeProgress();
                    mLastLength = 0;
                    mProgress.setVisibility(View.GONE);
                    mProgressEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void removeProgress() {
	    if(mProgress != null){
	        mProgress.removeAllViews();
        }
    }

    /**
     * Rebuilds the dot row for mPageLength pages, then restores the previously selected page and
     * highlights its dot; it returns at once if the layout has no dot container.
     */
    private void initProgress() {
        if(mProgress == null){
            return;
        }
        removeProgress();
        for (int i = 0; i < mPageLength; i++) {
            LinearLayout.LayoutParams lp;
            View point = mPointViews.get(i);
            if(point == null){
                point = new View(getContext());
                lp = new LinearLayout.LayoutParams(mNomorWidth, mNomorWidth);
                mPointViews.put(i, point);
            }else{
                // A cached dot is first detached from any parent, because Android throws when a
                // view that already has a parent is added again.
                ViewParent parent = point.getParent();
                if(parent != null){
                    ((ViewGroup)parent).removeView(point);
                }
                // A reused dot keeps the layout params it had; its width is set again below.
                lp = (LinearLayout.LayoutParams) point.getLayoutParams();
            }
            // The first dot starts out selected and has no left margin; every later dot gets a
            // left gap equal to the dot size.
            if (i == 0) {
                point.setBackgroundResource(R.drawable.shape_cvp_point_selected);
                lp.width = mSelectWidth;
            } else {
                point.setBackgroundResource(R.drawable.shape_cvp_point_nomor);
                lp.width = mNomorWidth;
                lp.leftMargin = mNomorWidth;
            }
            mProgress.addView(point, lp);
        }
        // The selection from before the rebuild is reapplied, and the modulo maps the pager's
        // current item onto a dot index. For example, item 2 with 3 pages selects dot 2, which
        // moves the highlight off dot 0.
        if(mViewPager != null){
            mViewPager.setCurrentItem(mCurrentSelectedPager);
            int realPosition = mViewPager.getCurrentItem() % mPageLength;
            selectedCurrentPager(realPosition);
            mCurrentSelectedPager = realPosition;
        }
    }
	
	/**
	 * Runs once from the constructor to inflate the layout into this view, find the pager, dot row
	 * and placeholder, and attach the adapter, so that every field setData uses is set before data
	 * arrives.
	 */
	private void initView(){
		View content = mInflater.inflate(R.layout.itemview1_studyfragment_viewpager, FunctionViewPager.this, true);
		mViewPager = content.findViewById(R.id.vp_itemview1_sf);
		// This view listens to its own pager so that onPageSelected can move the dot highlight.
		mViewPager.addOnPageChangeListener(this);
        mViewPager.innerRecyclerView();
        mViewPager.setAnimationSpace(1);
		mProgress = content.findViewById(R.id.ll_itemview1_sf);
        mProgressEmpty = content.findViewById(R.id.ll_itemview2_sf);
		bindAdapter();
	}
	
	private void bindAdapter(){
		mAdapter = new FuncationAdapter();
        mViewPager.setAdapter(mAdapter);
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Together with the next guard, this skips work when there is no dot row and avoids a
        // modulo by zero before data has set mPageLength.
        if(mProgress == null){
            return;
        }
        if(mPageLength == 0)
            return;
        int realPosition = position % mPageLength;
        selectedCurrentPager(realPosition);
        mCurrentSelectedPager = realPosition;
    }
    /**
     * Widens the dot at indexSelected to mSelectWidth and gives it the selected drawable, while
     * every other dot gets mNomorWidth and the normal drawable; setLayoutParams makes the new
     * widths take effect. Left margins set by initProgress are kept.
     */
    private void selectedCurrentPager(int indexSelected) {
        int childCount = mProgress.getChildCount();
        for (int k = 0; k < childCount; k++) {
            View dot = mProgress.getChildAt(k);
            if (k == indexSelected) {
                ViewGroup.LayoutParams params = dot.getLayoutParams();
                params.width = mSelectWidth;
                dot.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = dot.getLayoutParams();
                params.width = mNomorWidth;
                dot.setLayoutParams(params);
            }
            dot.setBackgroundResource((k == indexSelected) ? R.drawable.shape_cvp_point_selected : R.drawable.shape_cvp_point_nomor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Pager adapter for the function pages; its list holds one list of beans per page, and it uses
     * the outer mPageLength as its page count.
     */
    private class FuncationAdapter extends PagerAdapter{

        private final List<List<EntityBean>>  mItemBeans = new ArrayList<>();

        /**
         * Replaces all pages, and null or empty input changes nothing. The page count must be
         * computed before patchData, because patchData loops over mPageLength;
         * notifyDataSetChanged then makes the pager rebuild its pages.
         */
        private void setData(EntityBean[] items) {
            if(items == null || items.length <= 0){
                return;
            }
            clear();
            int length = items.length;
            mPageLength = calcPageLength(length);
            patchData(items, length);
            notifyDataSetChanged();
        }

        /**
         * Rounds up to whole pages of four: 10 items give 10 / 4 = 2 with remainder 2, so 3 pages,
         * while 8 items give exactly 2.
         */
        private int calcPageLength(int length){
            int result = length / 4;
            int numor = length % 4;
            if(numor > 0){
                result = result + 1;
            }
            return result;
        }

        private void clear() {
            mItemBeans.clear();
        }

        /**
         * Slices the items into runs of four, with the last run holding any remainder; for
         * example, 10 items give indices 0-3, 4-7 and 8-9.
         */
        private void patchData(EntityBean[] items, int length){
            for (int i = 0; i < mPageLength; i++) {
                List<EntityBean>  item = new ArrayList<>();
                for(int index = i * 4; index < (i * 4 + 4) && index < length; index++){
                    item.add(items[index]);
                }
                mItemBeans.add(item);
            }
            if(length % 4 > 0){
                List<EntityBean> item = new ArrayList<>();
                Collections.addAll(item, items);
                mItemBeans.add(item);
            }
        }

        private void beforeClear() {
            int size = mItemBeans.size();
            for (int k = 0; k < size; k++ ){
                List<EntityBean> datas = mItemBeans.get(k);
                if(datas != null){
                    datas.clear();
                }
             }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPageLength;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Returning POSITION_NONE whenever there are pages makes notifyDataSetChanged destroy and
         * re-create every page, so each GridView is refilled with its new slice; the cached
         * GridViews keep this cheap.
         */
        @Override
        public int getItemPosition(Object object) {
            boolean haveChanged = getCount() > 0;
            if(haveChanged){
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * Reuses the cached GridView and its adapter for this position when there is one,
         * otherwise inflates a new one and caches it; in both cases the grid is then filled with
         * that page's beans.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gv = mPagerViews.get(position);
            GridAdaper adaper;
            if(gv == null){
                gv = (GridView) mInflater.inflate(R.layout.itemview_vp1_sf, container, false);
                mPagerViews.put(position, gv);
                adaper = new GridAdaper();
                gv.setAdapter(adaper);
            }else{
                ViewParent parent = gv.getParent();
                if(parent != null){
                    ((ViewGroup)parent).removeView(gv);
                }
                adaper = (GridAdaper) gv.getAdapter();
            }
            container.addView(gv);
            List<EntityBean> gridData = mItemBeans.get(position);
            adaper.setData(gridData);
            return gv;
        }

        /**
         * This only removes the view; the GridView stays in mPagerViews for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }


    /**
     * Grid adapter for one page. It holds its own copy of that page's beans and turns each bean
     * into an icon-and-label cell whose root view carries the bean for click handling.
     */
    private class GridAdaper extends BaseAdapter implements View.OnClickListener{

        private List<EntityBean> mItemBeans = new ArrayList<>();

        /**
         * Copies the given beans into its own list, so later changes to the passed list do not
         * reach this grid; null or empty input empties the grid.
         */
        public void setData(List<EntityBean> gridData) {
            if(gridData == null || gridData.size() <= 0){
                clear();
                notifyDataSetChanged();
                return;
            }
            clear();
            mItemBeans.addAll(gridData);
            notifyDataSetChanged();
        }

        private void clear() {
            if(mItemBeans != null){
                mItemBeans.clear();
            }
        }

        @Override
        public int getCount() {
            return mItemBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return mItemBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycles cells through the ItemView holder kept in the view tag. Both branches below
         * reset the icon, text and bean tag, so a recycled cell never keeps data from its previous
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.itemview_vp1_subview, parent, false);
                itemView = new ItemView();
                itemView.mRootView = convertView.findViewById(R.id.ll_sub_itemview_funvp_sf);
                itemView.mIv = convertView.findViewById(R.id.iv_itemview_vp1_subview);
                itemView.mTv = convertView.findViewById(R.id.tv_itemview_vp1_subview);
                convertView.setTag(itemView);
            }else{
                itemView = (ItemView) convertView.getTag();
            }
            EntityBean item = mItemBeans.get(position);
            if(item != null){
                String androidcdnurl = item.getString("androidcdnurl");
                if(!TextUtils.isEmpty(androidcdnurl)) {
                    Glide.with(mCxt).load(androidcdnurl).placeholder(R.drawable.bg_icon).into(itemView.mIv);
                }else{
                    // Glide.clear cancels any load still aimed at a recycled ImageView, so an old
                    // request cannot overwrite the placeholder set next.
                    Glide.clear(itemView.mIv);
                    itemView.mIv.setImageResource(R.drawable.bg_icon);
                }
                String text = item.getString("distext");
                itemView.mTv.setText(text);

                // The bean is stored as a keyed tag under the root view's own id, which is the key
                // onClick reads back.
                itemView.mRootView.setTag(itemView.mRootView.getId(), item);

                // The adapter itself is the click listener, and it is attached only once per cell
                // view.
                if(!itemView.mRootView.hasOnClickListeners()) {
                    itemView.mRootView.setOnClickListener(this);
                }
            }else{
                Glide.clear(itemView.mIv);
                itemView.mIv.setImageDrawable(null);
                itemView.mTv.setText(null);
                itemView.mRootView.setTag(itemView.mRootView.getId(), null);
            }
            return convertView;
        }

        /**
         * Reads the bean stored by getView; the null tag of an empty cell fails the instanceof
         * check, so that click is ignored. Otherwise it jumps through JumpRouter2 and logs a
         * "study" event labelled with the entry's display text.
         */
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(view.getId());
            if(tag instanceof EntityBean){
                EntityBean itemBean = (EntityBean) tag;
                JumpRouter2.jump(view.getContext(), itemBean);
                String distext = itemBean.getString("distext");
                Tracker_Google.getInstance().addEvent("study", "click-功能入口", distext);
            }
        }

        /**
         * View holder cached in each cell's tag, so repeated binds skip the findViewById lookups.
         */
        private class ItemView{

            private TextView mTv;
            private ImageView mIv;

            private View mRootView;
        }
    }
}
