/*
 * Shows a category's posters as a full-screen swipeable pager with share buttons. The poster list
 * is copied from the ImgList singleton into mImages, and each page is a PosterFragment built from
 * one image's detail URL and qrcode flag. Selecting a page updates the shared current position,
 * the goods id, the progress text and the arrow visibility, and counts a view through AccessCount.
 * Share clicks pass a channel number and the current goods id to the presenter. Every close path
 * posts a shareData event for PosterListActivity before finishing.
 */
package com.quarador.android.tab.home.poster.posterdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.ViewMoveEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.tab.home.poster.bean.ImageBean;
import com.quarador.android.tab.home.poster.posterdetail.assist.AccessCount;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImgList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc 海报详情页面
 */

public class PosterDetailActivity extends BaseActivity<PosterDetailPresenter> implements PosterDetailView, View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String TAG = "PosterDetailActivity";


    private BetterViewPager mViewPager;

    public static final String EXTRA_TAG_NAME = "tab_name";
    public static final String EXTRA_TAG_TYPE = "tab_type";
    public static final String EXTRA_TAG_ISQRCODE = "tab_isqrcode";
    public static final String EXTRA_CURRENT_POSITION = "current_position";

    /*当前显示图片的position*/
    private int mCurrentPosition = 0;
    private String mCataName;
    private TextView mTvProgress;
    private ImageView mIvClose;
    private ImageView mIvNext,mIvPre;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private LinearLayout ll_left,ll_right;

    /*整理后的图片对象*/
    private List<ImageBean> mImages = new ArrayList<>();

    private final StringBuilder mStr = new StringBuilder();


    private RelativeLayout rl_view;
    private FrameLayout main_content;
    /*顶部的海报分类名*/
    private TextView mTvTabName;
    /**
     * Goods id of the poster on screen. It is passed to the presenter for sharing and to
     * AccessCount for view counting.
     */
    private String id;
    private String type;

    /*分享按钮*/
    private View mLLWeChat;
    private View mLLWeChatMoments;
    private View mLLQQ;
    private View mLLQQZone;

    /* 总的海报数据*/
    private int mTotalSize;
    private int isqrcode;


    @Override
    public int getContentViewId(Bundle savedInstanceState) {

        // A non-null bundle means the activity is being recreated, so the fields come from the
        // saved values instead of the launching Intent. Either way they are filled before the
        // layout id is returned.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.activity_postershow;
    }

    /**
     * 需要取出带过来的数据
     */
    private void getExtraData() {
        Intent intent = getIntent();
        mCataName = intent.getStringExtra(EXTRA_TAG_NAME);
        type = intent.getStringExtra(EXTRA_TAG_TYPE);
        mCurrentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION,0);
        isqrcode = intent.getIntExtra(EXTRA_TAG_ISQRCODE,0);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
           mCataName = savedInstanceState.getString(EXTRA_TAG_NAME);
            mCurrentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION);
            type = savedInstanceState.getString(EXTRA_TAG_TYPE);
            isqrcode = savedInstanceState.getInt(EXTRA_TAG_ISQRCODE,0);
        }
    }


    @Override
    public void initView() {
        //google
        Tracker_Google.getInstance().addGoogleScreenName("homepage-海报-海报详情");
        // The pager and progress ids come from the com.briremex R class, not this module's R.
        mViewPager = (BetterViewPager) findViewById(com.briremex.R.id.container);
        mTvProgress = (TextView) findViewById(com.briremex.R.id.tv_progress);
        mTvTabName = (TextView) findViewById(R.id.tv_tagname);
        mTvTabName.setText(mCataName);
        mIvNext = (ImageView) findViewById(R.id.iv_next);
        mIvPre = (ImageView) findViewById(R.id.iv_pre);
        mIvClose = (ImageView) findViewById(R.id.iv_cancle);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        main_content = (FrameLayout) findViewById(R.id.main_content);

        // This runs after the pager lookup so regEvent can attach the page-change listener to the
        // pager.
        initShareView();
        /*
          将数据从上一个界面带过来，TabList的数据，长度较小。
         */
        addAdapter();
        notifyDataInAdapter();
        // This depends on mTotalSize, which notifyDataInAdapter has just set.
        setIconStatus();
        rl_view = (RelativeLayout) findViewById(R.id.rl_view);

        // Registration comes after rl_view is found, because toRefresh scrolls rl_view as soon as
        // an event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initTheme() {
        //设置透明主题
        setTheme(R.style.Transparent_AppCompatThem);
    }

    private void initShareView() {
        mLLWeChat = findViewById(R.id.shareapp_wechat_ll);
        mLLWeChatMoments = findViewById(R.id.shareapp_pengyouquan_ll);
        mLLQQ = findViewById(R.id.shareapp_qq_ll);
        mLLQQZone = findViewById(R.id.shareapp_qzone_ll);
        regEvent(true);
    }

    /**
     * Passing true attaches this activity as the click and page-change listener. Passing false
     * clears the click listeners.
     */
    private void regEvent(boolean isReg) {
        if (mIvNext != null) {
            mIvNext.setOnClickListener(isReg ? this : null);
        }
        if (mIvPre != null) {
            mIvPre.setOnClickListener(isReg ? this : null);
        }
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(isReg ? this : null);
        }
        if (mLLWeChat != null) {
            mLLWeChat.setOnClickListener(isReg ? this : null);
        }
        if (mLLWeChatMoments != null) {
            mLLWeChatMoments.setOnClickListener(isReg ? this : null);
        }
        if (mLLQQ != null) {
            mLLQQ.setOnClickListener(isReg ? this : null);
        }
        if (mLLQQZone != null) {
            mLLQQZone.setOnClickListener(isReg ? this : null);
        }
        if (mIvClose != null) {
            mIvClose.setOnClickListener(isReg ? this : null);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefresh(ViewMoveEvent viewMoveEvent){
        // A clicked event scrolls rl_view by one dimension, plays the up animation, turns off
        // swiping through setScanScroll(false) and hides all arrows. Otherwise rl_view scrolls by
        // the other dimension, swiping and clicking are restored, and setIconStatus decides which
        // arrows show again.
        if (viewMoveEvent.isClick()){
            rl_view.scrollBy(0,(int)getResources().getDimension(R.dimen.test));
            Animation view_up_anim = AnimationUtils.loadAnimation(mContext, R.anim.view_up_anim);
            rl_view.setAnimation(view_up_anim);
            mViewPager.setScanScroll(false);
            mIvNext.setClickable(false);
            mIvPre.setClickable(false);
            ll_left.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);
            mIvPre.setVisibility(View.GONE);
            mIvNext.setVisibility(View.GONE);
        }else{
            rl_view.scrollBy(0,(int)getResources().getDimension(R.dimen.test1));
            mViewPager.setScanScroll(true);
            mIvNext.setClickable(true);
            mIvPre.setClickable(true);
            setIconStatus();
        }
    }

    /**
     * 加载海报数据
     */
    private void add() {
        // The list is cleared before refilling so a second load does not duplicate posters.
        mImages.clear();
        mImages.addAll(ImgList.getInstance().getImgs());
        // The id is only read when the saved position is still inside the list. An empty list
        // leaves id unchanged.
        if (mImages.size() != 0 && mCurrentPosition < mImages.size()) {
            id = mImages.get(mCurrentPosition).getGoodsid();
            // ViewPager only reports onPageSelected when the item actually changes. Starting on
            // page 0 would therefore never reach addAccessRecord, so the first poster is counted
            // here instead.
            if (mCurrentPosition == 0) {
                /*累计阅读量*/
                AccessCount.getInstance().accessIn(id);
            }
        }
        mSectionsPagerAdapter.notifyDataSetChanged();
    }


    /**
     * 加载数据并且通知ViewPager更新界面
     */
    private void notifyDataInAdapter() {
        add();
        mTotalSize = mImages.size();
        setCurrentProgress();

        if (mViewPager != null) {
            // The jump is posted so it runs after the pager has handled the adapter change. Any
            // start position other than 0 then triggers onPageSelected and its access count.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mCurrentPosition, true);
                }
            });
        }
    }


    private void setShareBtnEnable(boolean b) {
        if (mLLWeChat != null) {
            mLLWeChat.setEnabled(b);
        }
        if (mLLWeChatMoments != null) {
            mLLWeChatMoments.setEnabled(b);
        }
        if (mLLQQ != null) {
            mLLQQ.setEnabled(b);
        }
        if (mLLQQZone != null) {
            mLLQQZone.setEnabled(b);
        }
    }




    /**
     * 为ViewPager设置数据适配器
     */
    private void addAdapter() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }


    @Override
    public void onClick(View v) {
        // The view id picks the action. iv_pre calls presenter.next with the position and the
        // total, and iv_next calls presenter.prev with the position. Share buttons send channel 1
        // for QZone, 2 for WeChat friends, 3 for Moments and 4 for QQ friends.
        switch (v.getId()) {
            case R.id.iv_pre:
                mPresenter.next(mCurrentPosition, mTotalSize);
                break;
            case R.id.iv_next:
                mPresenter.prev(mCurrentPosition);
                break;
            case R.id.iv_cancle:
                //google
                Tracker_Google.getInstance().addEvent("homepage-海报-海报详情","click-关闭按钮",null);
                close();
                break;
            case R.id.shareapp_qzone_ll: //QQ空间
                //google
                Tracker_Google.getInstance().addEvent("homepage-海报-海报详情","click-QQ空间",null);
                // Only the QZone and Moments paths copy the poster text to the clipboard before
                // sharing.
                shareTextClipboard();
                mPresenter.preformShare(1, id);
                break;
            case R.id.shareapp_wechat_ll: //微信好友
                //google
                Tracker_Google.getInstance().addEvent("homepage-海报-海报详情","click-微信好友",null);
                mPresenter.preformShare(2, id);
                break;
            case R.id.shareapp_pengyouquan_ll://朋友圈
                //google
                Tracker_Google.getInstance().addEvent("homepage-海报-海报详情","click-朋友圈",null);
                shareTextClipboard();
                mPresenter.preformShare(3, id);
                break;
            case R.id.shareapp_qq_ll: //QQ好友
                //google
                Tracker_Google.getInstance().addEvent("homepage-海报-海报详情","click-QQ好友",null);
                mPresenter.preformShare(4, id);
                break;

        }
    }


    private void shareTextClipboard() {
        // An out-of-range position returns early so mImages.get cannot throw.
        if (mCurrentPosition < 0 || mCurrentPosition >= mImages.size()) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String sharedesc = mImages.get(mCurrentPosition).getSharedesc();
        // This uses the flag of the current image, not the isqrcode field read from the intent.
        int isqrcode = mImages.get(mCurrentPosition).getIsqrcode();

        // Text is copied only for posters whose flag is not 1 and that have a non-empty share
        // description.
        if (isqrcode != 1 && !TextUtils.isEmpty(sharedesc)) {
            cmb.setText(sharedesc);
            showToast("海报内容已复制到剪切板中");
        }
    }


    @Override
    public void finishGetImage(boolean type) {
        // 获得图片结束的回调
    }

    /**
     * Returns 0 for a null list, so the adapter's page count is never read from a null reference.
     */
    private int size() {
        return mImages == null ? 0 : mImages.size();
    }

    /**
     * 设置进度
     */
    private void setCurrentProgress() {
        if (mTvProgress != null) {
            mStr.setLength(0);
            // For example, position 2 with 5 posters shows "3/5".
            mStr.append(mCurrentPosition + 1).append("/").append(mTotalSize);
            mTvProgress.setText(mStr.toString());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position must lie inside mImages, or the get below throws. The pager only offers
        // positions below getCount(), which reads the same list.
        mCurrentPosition = position;
        //切换的时候，记录下对应的商品id
        id = mImages.get(position).getGoodsid();
        setIconStatus();
        setCurrentProgress();
        addAccessRecord();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /*设置左右按钮的显示状态*/
    private void setIconStatus() {
        // Checks run in order: a single poster hides both arrows and both side areas. Otherwise,
        // position 0 shows only mIvPre and ll_right, and the last position shows only mIvNext and
        // ll_left. Any middle position shows all four.
        if (mTotalSize == 1) {
            mIvPre.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);
            ll_left.setVisibility(View.GONE);
            mIvNext.setVisibility(View.GONE);
        } else if (mCurrentPosition == 0) {
            mIvNext.setVisibility(View.GONE);
            ll_left.setVisibility(View.GONE);
            mIvPre.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);
        } else if (mCurrentPosition == mTotalSize - 1) {
            mIvPre.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);
            ll_left.setVisibility(View.VISIBLE);
            mIvNext.setVisibility(View.VISIBLE);
        } else {
            mIvPre.setVisibility(View.VISIBLE);
            mIvNext.setVisibility(View.VISIBLE);
            ll_left.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 累计可以记录的阅读量
     */
    private void addAccessRecord() {
        // Records a view for the current id. It is called on every page selection, so returning to
        // a page counts it again.
        AccessCount.getInstance().accessIn(id);
    }


    /**
     * FragmentPagerAdapter keeps the fragments it has created, so getItem is only called for
     * positions without a cached fragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return newPosterInstance(position);
        }

        @Override
        public int getCount() {
            return size();
        }



    }

    private PosterFragment newPosterInstance(int position){
        // The position must be inside mImages. The URL, position and qrcode flag travel to the
        // fragment as arguments rather than as constructor parameters.
        String detailpicurl = mImages.get(position).getDetailpicurl();
        int isqrcode = mImages.get(position).getIsqrcode();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_params_position",position);
        bundle.putString("extra_params_url",detailpicurl);
        bundle.putInt(PosterDetailActivity.EXTRA_TAG_ISQRCODE,isqrcode);
        PosterFragment posterFragment = new PosterFragment();
        posterFragment.setArguments(bundle);
        return posterFragment;
    }


    @Override
    public void setCurrentPosition(int position) {
        if(mViewPager != null){
            mViewPager.setCurrentItem(position,true);
            // Refreshes the adapter after the jump so the pager redraws against the current list.
            if(mSectionsPagerAdapter != null){
                mSectionsPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void actFinish(int state, String content) {
        // Closing first also sends the shareData event. The shareResult payload joins state and
        // content with a comma, so state 1 with content "ok" sends "1,ok".
        close();
        /*通知海报列表界面刷新数据，修改阅读量*/
        Event.getDefault().preformEvent(new Wpnr<>("PosterListActivity", "shareResult", state + "," + content));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the name and position go into the bundle. When they are restored, the intent is not
        // read again.
        outState.putString(EXTRA_TAG_NAME,mCataName);
        outState.putInt(EXTRA_CURRENT_POSITION,mCurrentPosition);



        // The view and share counts gathered by AccessCount are handed to the presenter each time
        // state is saved.
        EntityBean accessBean = AccessCount.getInstance().getAccessBean();
        EntityBean shareBean = AccessCount.getInstance().getShareBean();
        //阅读量
        mPresenter.updateReadStatus(accessBean);
        //分享量
        mPresenter.updateShareStatus(shareBean);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If no posters were loaded, the activity closes instead of showing an empty pager.
        if(mImages == null || mImages.size()<=0){
                close();
        }
    }

    private void close() {
        // This always notifies the poster list before finishing. The fade transition has to follow
        // finish() to replace the default exit animation.
        Event.getDefault().preformEvent(new Wpnr<>("PosterListActivity", "shareData", true));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns true, so it goes through close() and its event and fade
        // instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //设置destroy状态
        mPresenter.setFinished();
        mSectionsPagerAdapter = null;
        regEvent(false);
        EventBus.getDefault().unregister(this);
    }
}
