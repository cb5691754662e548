/*
 * Shows a titled horizontal pager of content cards taken from one EntityBean, with a row of dot
 * indicators. setData passes the "modulecontent" array to the inner adapter, which also writes the
 * entry count into the shared mLength field. setData then rebuilds the dots from that count and
 * restores the last selected page. Page-change callbacks keep mCurrentPagerIndex and the dot
 * widths in step with the pager. The stored module type decides where the "more" click goes ("3"
 * and "5") and which "towhere" value and tracking label a card's button uses.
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TitleBarViewPager extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = "TitleViewPager";


    private LayoutInflater mInflater;
    private BetterViewPager mViewPager;
    /**
     * Last selected page, already reduced modulo mLength. It starts at 0 and is used to reselect a
     * page after new data arrives.
     */
    private int mCurrentPagerIndex;
    private LinearLayout mProgress;

    private TitleVpAdapter mAdapter;

    /**
     * Entry count, written only by the adapter's setData. It sizes the dot row and is the modulus
     * for page positions; zero means no data.
     */
    private int mLength;
    private TextView mTvTitle;
    /**
     * Pixel size of an unselected dot, also used as every dot's height and as the gap between
     * dots. Field initializers run after the LinearLayout constructor, so getContext() is already
     * available here.
     */
    private final int mNomorWidth = ScreenUnit.dip2px(getContext(), 6);
    private final int mSelectWidth = ScreenUnit.dip2px(getContext(), 18);
    private View mTvMore;
    private String mModuletype = "";

    private Context mCxt;

    public TitleBarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCxt = context;
        mInflater = LayoutInflater.from(mCxt);
        initView();
    }

    public void setData(EntityBean b) {
        if (b == null) return;

        EntityBean[] beans = b.getBeans("modulecontent");
        // Must run before the dot code below, because the adapter's setData is what updates
        // mLength.
        if (mAdapter != null)
            mAdapter.setData(beans);

        mModuletype = b.getString("moduletype");

        String cdnurl = b.getString("androidcdnurl");
        String distext = b.getString("distext");
        String ismore = b.getString("ismore");
        setTitle(cdnurl, distext, ismore);

        // Dots appear only for two or more entries; with one entry or none the row is emptied.
        if (mLength > 1) initProgress();
        else {
            if (mProgress != null) mProgress.removeAllViews();
        }
        selectedLastCurrentPager();
    }

    private void selectedLastCurrentPager() {
        // Acts only when the pager is not on page 0. initProgress has just marked dot 0 as
        // selected, so the dots are repainted for the restored index.
        if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(mCurrentPagerIndex);
            selecterCurrentPager(mCurrentPagerIndex);
        }
    }

    private void initProgress() {
        if (mProgress == null) return;

        mProgress.removeAllViews();
        for (int i = 0; i < mLength; i++) {
            // Each dot is mNomorWidth square. The first one starts selected and mSelectWidth wide,
            // and the rest get a left margin of one dot width. Example: three entries give dots
            // 18dp, 6dp and 6dp wide, with 6dp gaps before the second and third.
            LayoutParams params = new LayoutParams(mNomorWidth, mNomorWidth);
            View nom = new View(getContext());
            nom.setBackgroundResource(R.drawable.shape_cvp_point_nomor);


            if (i != 0) {
                params.leftMargin = mNomorWidth;
            } else {
                nom.setBackgroundResource(R.drawable.shape_cvp_point_selected);

                params.width = mSelectWidth;
            }
            mProgress.addView(nom, params);
        }
    }

    private void initView() {
        // Inflated with attach set to true, so the layout becomes this view's child and v is this
        // view itself.
        View v = mInflater.inflate(R.layout.itemview_titlevp_sf, TitleBarViewPager.this, true);

        mViewPager = v.findViewById(R.id.vp_titlevp_sf);
        mViewPager.innerRecyclerView();
        // This view listens to its own pager so the dots follow page changes.
        mViewPager.addOnPageChangeListener(this);

        mProgress = (LinearLayout) v.findViewById(R.id.ll_progress_titlevp_sf);

        mTvTitle = (TextView) v.findViewById(R.id.tv_linearview_sf);
        mTvMore = v.findViewById(R.id.tv_more_tbvp);
        mTvMore.setOnClickListener(this);

        bindAdapter();
    }

    private void bindAdapter() {
        mAdapter = new TitleVpAdapter();
        mViewPager.setAdapter(mAdapter);

        // Gap between neighbouring pages, taken from the dp_10 dimension.
        mViewPager.setPageMargin(AppUtil.getDimens(R.dimen.dp_10));
    }

    private void setTitle(String cdnurl, String distext, String ismore) {
        if (mTvTitle != null)
            mTvTitle.setText(distext);
        if (mTvMore != null) {
            // Only the exact string "0" shows the more view; null or anything else hides it with
            // GONE.
            mTvMore.setVisibility("0".equals(ismore) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The mLength check avoids a modulo by zero when there is no data. Example: with mLength
        // 3, position 4 maps to dot 1.
        if (mProgress != null && mLength != 0) {
            int realPosition = position % mLength;
            selecterCurrentPager(realPosition);
            this.mCurrentPagerIndex = realPosition;
        }
    }

    /**
     * Resizes each dot and swaps its drawable. The dot at currentPager becomes mSelectWidth wide
     * with the selected shape, and every other dot becomes mNomorWidth wide with the normal shape.
     * An index past the last dot leaves all dots unselected.
     */
    private void selecterCurrentPager(int currentPager) {
        int childCount = mProgress.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mProgress.getChildAt(i);
            if (i == currentPager) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = mSelectWidth;
                child.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = mNomorWidth;
                child.setLayoutParams(layoutParams);
            }

            child.setBackgroundResource(i == currentPager ?
                    R.drawable.shape_cvp_point_selected : R.drawable.shape_cvp_point_nomor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_more_tbvp) {
            // Types other than "3" and "5" do nothing on click.
            if ("3".equals(mModuletype)) {//资讯
                JumpRouter2.jump(v.getContext(), ConsultationActivity.class);

                Tracker_Google.getInstance().addEvent("study", "click-查看更多", "资讯专栏2");
            } else if ("5".equals(mModuletype)) {//问答
                JumpRouter2.jump(v.getContext(), QuestionsActivity.class);

                Tracker_Google.getInstance().addEvent("study", "click-查看更多", "问答专栏2");
            }

        }
    }

    private class TitleVpAdapter extends PagerAdapter implements View.OnClickListener {
        private List<EntityBean> mItemBeans = new ArrayList<>();

        /**
         * Clears before copying so old entries never mix with new ones. mLength is kept equal to
         * the list size in both branches.
         */
        public void setData(EntityBean[] beans) {
            if (beans == null || beans.length <= 0) {
                clear();
                notifyDataSetChanged();

                mLength = 0;
                return;
            }

            clear();
            mLength = beans.length;
            Collections.addAll(mItemBeans, beans);
            notifyDataSetChanged();
        }

        private void clear() {
            if (mItemBeans != null)
                mItemBeans.clear();
        }

        @Override
        public int getCount() {
            return mItemBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, the one returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is reduced modulo mLength before indexing the list; this check keeps
            // that modulo from dividing by zero.
            if (mLength == 0) return null;
            int everyPostion = position % mLength;
            View view = mInflater.inflate(R.layout.itemview_subview_titlevp_sf, container, false);
            ImageView ivBg = view.findViewById(R.id.iv_bg);
            TextView tvContent = view.findViewById(R.id.tv_content_titlevp_sf);
            TextView tvBtn = view.findViewById(R.id.tv_btn_titlevp_sf);
            TextView tvNum = view.findViewById(R.id.tv_num);
            EntityBean bean = mItemBeans.get(everyPostion);
            if (bean != null) {
                //图片赋值
                String cdnurl = bean.getString("androidcdnurl");
                RequestManager requestManager = Glide.with(mCxt);
                requestManager.load(cdnurl)
                        .placeholder(R.drawable.modulebase_default_pic_style1)
                        .into(ivBg);
                //文字赋值
                String title = bean.getString("title");
                tvContent.setText(title);
                String buttonname = bean.getString("buttonname");
                tvBtn.setText(buttonname);
                //数量
                String reviewnum = bean.getString("reviewnum");
                tvNum.setText(reviewnum);
            }
            //跳转tag赋值
            tvBtn.setTag(tvBtn.getId(), bean);
            //事件
            if (!tvBtn.hasOnClickListeners()) {
                // Every page is freshly inflated, so each gets the adapter-wide listener. The
                // listener finds the bean through the tag keyed by the button's id, and for a null
                // bean that tag makes onClick ignore the tap.
                tvBtn.setOnClickListener(this);
            }

            if (view != null) {
                // ViewPager expects instantiateItem to add the page to the container itself;
                // destroyItem removes the same view.
                container.addView(view);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // getCount is never negative, so every existing page is reported as POSITION_NONE.
            // This makes notifyDataSetChanged destroy and recreate all pages instead of keeping
            // the old ones.
            if (getCount() >= 0) return POSITION_NONE;
            return super.getItemPosition(object);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(v.getId());
            if (tag instanceof EntityBean) {
                EntityBean b = (EntityBean) tag;

                String title = b.getString("title");
                // Type "3" sets "towhere" to "2017" and "5" sets "2018". Any other type leaves the
                // bean unchanged and records no event, but the jump still happens.
                if ("3".equals(mModuletype)) {
                    b.set("towhere", "2017");
                    Tracker_Google.getInstance().addEvent("study", "click-资讯专栏2", title);
                } else if ("5".equals(mModuletype)) {
                    b.set("towhere", "2018");
                    Tracker_Google.getInstance().addEvent("study", "click-问答专栏2", title);
                }
                JumpRouter2.jump(v.getContext(), b);
            }
        }
    }
}
