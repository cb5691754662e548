/*
 * Shows a titled, swipeable row of question cards with a row of indicator dots below it and an
 * optional "more" link. setData passes the "childmodule" beans to the inner TitleVpAdapter, which
 * also writes their count into the shared mLength field; the dot row is then rebuilt from that
 * count and the last selected page is restored. Swipes reach onPageSelected, which widens the
 * matching dot and stores its index in mCurrentPagerIndex. A tap on a card goes through the
 * adapter's onClick to JumpRouter2, while the "more" link opens QuestionsActivity; both log a
 * tracking event.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseTitleBarViewPager extends LinearLayout implements
        ViewPager.OnPageChangeListener,View.OnClickListener{

    public static final String TAG = "ExerciseTitleBarViewPager";

    private BetterViewPager mViewPager;
    private LinearLayout mProgress; // 进度变换
    private TextView mTvTitle;
    private View mTvMore; // 查看更多

    private TitleVpAdapter mAdapter; // 适配器
    private LayoutInflater mInflater;
    private Context mCxt;

    /**
     * Last selected card index, already reduced modulo mLength; it survives setData calls so a
     * refresh can return to the same card.
     */
    private int mCurrentPagerIndex; // 当前界面的索引
    /**
     * Field initializers run after the super constructor, so getContext() is already set; an
     * unselected dot is a 6dp square, and 6dp is also the gap between dots.
     */
    private final int mNomorWidth = ScreenUnit.dip2px(getContext(),6);
    /**
     * The selected dot keeps the 6dp height but stretches to 18dp wide.
     */
    private final int mSelectWidth = ScreenUnit.dip2px(getContext(),18);
    /**
     * Written by TitleVpAdapter.setData; onPageSelected and instantiateItem divide by it, so both
     * check it for zero first.
     */
    private int mLength; // 子模块数据集合的长度

    private String mModuletype = "";

    public ExerciseTitleBarViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        mInflater = LayoutInflater.from(mCxt);
        initView();
    }

    public void setData(EntityBean data){
        if(data == null){
            return;
        }
        // 子模块对象集合
        EntityBean[] childBeans = data.getBeans("childmodule");
        // The adapter must run before the dot logic below, because it is what updates mLength;
        // null or empty child data leaves mLength at 0.
        if(mAdapter != null){
            mAdapter.setData(childBeans);
        }

        mModuletype = data.getString("moduletype");

        // title
        setTitle(data.getString("androidcdnurl"), data.getString("distext"),data.getString("ismore"));

        // Dots appear only with two or more cards; with one or none the row is emptied, so a
        // single card shows no indicator.
        if(mLength > 1){
            initProgress();
        }else{
            if(mProgress != null){
                mProgress.removeAllViews();
            }
        }

        // 界面切换导致数据刷新,和当前索引的位置保持一致
        selectedLastCurrentPager();
    }

    /**
     * 界面切换导致数据刷新,和当前索引的位置保持一致
     */
    private void selectedLastCurrentPager() {
        // Restores only when the pager is off page 0; a pager on page 0 keeps the dots
        // initProgress just drew, with the first one selected. selecterCurrentPager assumes
        // mProgress was found in the layout.
        if(mViewPager != null){
            if(mViewPager.getCurrentItem() != 0){
                mViewPager.setCurrentItem(mCurrentPagerIndex);
                selecterCurrentPager(mCurrentPagerIndex);
            }
        }
    }

    /**
     * 根据条目总数创建progress指示点
     */
    private void initProgress() {
        if(mProgress == null){
            return;
        }
        mProgress.removeAllViews();
        // The first dot starts selected at 18dp with no left margin, and each later dot is 6dp
        // with a 6dp left margin; for example 3 cards give widths 18, 6, 6 and a row 42dp wide.
        for (int i = 0; i < mLength; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mNomorWidth
                    , mNomorWidth);
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.modulebase_point_normal);
            if(i != 0){
                params.leftMargin = mNomorWidth;
            }else {
                view.setBackgroundResource(R.drawable.modulebase_point_selected);
                params.width = mSelectWidth;
            }
            mProgress.addView(view , params);
        }
    }

    private void initView() {
        View rootView = mInflater.inflate(R.layout.itemview_titlevp_exercise_fragment,this,true);
        mViewPager = rootView.findViewById(R.id.vp_titlevp_sf);
        mViewPager.innerRecyclerView();
        // Registers this view so onPageSelected keeps the dots in step with swipes.
        mViewPager.addOnPageChangeListener(this);
        mProgress = rootView.findViewById(R.id.ll_progress_titlevp_sf);
        mTvTitle = rootView.findViewById(R.id.tv_linearview_sf);
        mTvMore = rootView.findViewById(R.id.tv_more_tbvp);
        mTvMore.setOnClickListener(this);
        bindAdapter();
    }

    private void bindAdapter() {
        mAdapter = new TitleVpAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 设置Title
     * @param title title
     */
    private void setTitle(String cdnUrl,String title,String ismore) {
        if(mTvTitle != null){
            mTvTitle.setText(title);
        }
        if(mTvMore != null){
            // The link shows only for the exact string "1"; null or any other value hides it and
            // frees its space.
            mTvMore.setVisibility("1".equals(ismore) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        if(mProgress != null){
            // Skipped while there are no cards, so the modulo below never divides by zero; with 3
            // cards, for example, index 4 maps to dot 1.
            if(mLength != 0){
                //当前等于数量时，取余当前位置变为0；
                int position = index % mLength;
                //设置变换进度当前选中position
                selecterCurrentPager(position);
                //并且记录当前选择是第几个界面
                mCurrentPagerIndex = position;
            }
        }
    }

    /**
     * 获取到当前选中的position
     * @param index ViewPager滑动带来的position
     */
    private void selecterCurrentPager(int index) {
        // Rewrites the width and background of every dot, not only the old and new ones, so it
        // also corrects the row after initProgress or a refresh; with no dots the loop does
        // nothing.
        int count = mProgress.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mProgress.getChildAt(i);
            //改变size
            if(i == index){
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = mSelectWidth;
                child.setLayoutParams(layoutParams);
            }else{
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = mNomorWidth;
                child.setLayoutParams(layoutParams);
            }
            //改变背景
            child.setBackgroundResource(i == index
                    ? R.drawable.modulebase_point_selected : R.drawable.modulebase_point_normal);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // Only the "more" link is routed here; card taps use the adapter's own listener.
        switch (v.getId()){
            case R.id.tv_more_tbvp:
                JumpRouter2.jump(v.getContext() , QuestionsActivity.class);
                Tracker_Google.getInstance().addEvent("study","click-查看更多","问答专栏2");
                break;
        }
    }

    /**
     * 适配器
     */
    private class TitleVpAdapter extends PagerAdapter implements View.OnClickListener {

        // 条目集合
        private List<EntityBean> mItemBeans = new ArrayList<>();

        /**
         * 子模块数据
         * @param beans data
         */
        public void setData(EntityBean[] beans) {
            // Non-empty data replaces the list and sets mLength before notifying, so pages built
            // during the refresh already see the new count; null or empty data empties the list
            // and sets mLength to 0.
            if(beans != null && beans.length > 0){
                clear();
                mLength = beans.length;
                Collections.addAll(mItemBeans , beans);
                notifyDataSetChanged();
            }else{
                clear();
                notifyDataSetChanged();
                mLength = 0;
            }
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
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if(mLength == 0){
                return null;
            }
            // Keeps the lookup inside the list, e.g. position 5 with 3 beans reads bean 2.
            int indexLength = position % mLength;

            View itemView = mInflater.inflate(R.layout.itemview_subview_titlevp_exercise_fragment , container ,false);
            ImageView ivQuestion = itemView.findViewById(R.id.iv_exercise_question);
            TextView tvContentTitle = itemView.findViewById(R.id.tv_content_titlevp_sf);
            TextView tvContentTitleLittle = itemView.findViewById(R.id.tv_content_little_titlevp_ef);
            TextView hasAnswer = itemView.findViewById(R.id.tv_has_answer);
            // item Bean
            EntityBean itemBean = mItemBeans.get(indexLength);
            // A null bean leaves the inflated layout's defaults in place, but the view is still
            // tagged and added below.
            if(itemBean != null){
                Glide.with(mCxt)
                        .load(itemBean.getString("androidcdnurl"))
                        .placeholder(R.drawable.bg_tiku_defaulcourse)
                        .into(ivQuestion);
                tvContentTitle.setText(itemBean.getString("distext"));
                tvContentTitleLittle.setText(itemBean.getString("littletitle"));
                hasAnswer.setText(itemBean.getString("reviewnum"));
            }
            // The bean is stored under the image's own id as key, the same key the adapter's
            // onClick reads back with v.getTag(v.getId()).
            ivQuestion.setTag(ivQuestion.getId() , itemBean);
            if(!ivQuestion.hasOnClickListeners()){
                ivQuestion.setOnClickListener(this);
            }
            // The page must be added to the container here; destroyItem removes the same object,
            // and isViewFromObject matches it by identity.
            if(itemView != null) container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // getCount() is never negative, so every page reports POSITION_NONE and
            // notifyDataSetChanged makes the pager destroy and rebuild all pages with the new
            // beans.
            if(getCount() >= 0){
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            if(tag instanceof EntityBean){
                EntityBean jumpData = (EntityBean) tag;
                // 统一跳转
                jumpData.set("address" , jumpData.getString("addressurl"));
                String title = jumpData.getString("title");
                jumpData.set("towhere" , "2018");
                Tracker_Google.getInstance().addEvent("study","click-问答专栏2",title);
                JumpRouter2.jump(v.getContext(),jumpData);
            }
        }
    }
}
