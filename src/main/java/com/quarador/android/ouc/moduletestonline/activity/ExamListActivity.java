/*
 * Shows exam lists in a TabLayout linked to a ViewPager, set up from the launch intent's extras.
 * The same fields go to ExamPagerAdapter. For launches without the isBj flag, initView also asks
 * the presenter to dispatch a request, and a subject zone above the tabs opens the presenter's
 * drop window. The presenter then calls back setTitle, rotateNav and resetNav to update the
 * subject name, the arrow and the haze overlay. The activity is registered with EventBus from
 * initView until onDestroy, so a TitleEvent can replace the toolbar title. A positive exam result
 * is passed back to the caller.
 */
package com.quarador.android.ouc.moduletestonline.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.event.ExamCompletedEvent;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.adapter.ExamPagerAdapter;
import com.quarador.android.ouc.moduletestonline.constans.ExamRequestCode;
import com.quarador.android.ouc.moduletestonline.constans.ExamResultCode;
import com.quarador.android.ouc.moduletestonline.event.TitleEvent;
import com.quarador.android.ouc.moduletestonline.presenter.ExamListPresenter;
import com.quarador.android.ouc.moduletestonline.view.IExamListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamListActivity extends BaseActivity<ExamListPresenter> implements IExamListView
        , AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private static final String TAG = "ExamListActivity";
    private String mExamtypeid;
    private String mFlag;
    /**
     * Read from the "isBj" extra, false when absent; when true, the subject zone is hidden, the
     * tabs get a right margin and no presenter request is made.
     */
    private boolean isBj;
    private AppBarLayout mAppBar;
    private Toolbar mToolbar;
    private TabLayout mTb;
    private ViewPager mVp;
    private String mAreaid;
    /**
     * Read from the "address" extra and also saved and restored under "address" across recreation.
     */
    private String mClassifyid;
    private View mHazeView;
    /**
     * Taken from "showtitle", or from "distext" when "showtitle" is empty; used as the toolbar
     * title only on the ouc path.
     */
    private String mShowtitle;
    private RelativeLayout mRlTabZone;
    private LinearLayout mLlSubZone;
    /**
     * True only when the typeFlag extra is exactly "ouc".
     */
    private boolean isOuc;
    private ImageView mIvNav;
    private TextView mTvSubName;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A recreated activity re-reads the extras and then takes classifyid from the saved
        // bundle; a fresh launch reads only the extras.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            initIntent();
        }
        return R.layout.moduletestonline_activity_exam_list;
    }

    /**
     * Only the classifyid is set here, under "address" where initIntent reads it. initIntent then
     * reads isBj as false and typeFlag as null, so the non-Bj, non-ouc path runs.
     */
    public static void enter(Context context, String classifyid) {
        Intent intent = new Intent(context, ExamListActivity.class);
        intent.putExtra("address", classifyid);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.myexam_appbar);
        mToolbar = (Toolbar) findViewById(R.id.myexam_bb_toolbar);
        // Default title, which the isOuc branch below or a later TitleEvent may replace.
        mToolbar.setTitle("测评列表");
        setSupportActionBar(mToolbar);
        mHazeView = findViewById(R.id.view_haze_exercises);

        mTb = (TabLayout) findViewById(R.id.hn_exam_list_tablayout);
        mVp = (ViewPager) findViewById(R.id.hn_exam_list_vp);
        mRlTabZone = (RelativeLayout) findViewById(R.id.rl_tab_zone);
        mLlSubZone = (LinearLayout) findViewById(R.id.ll_sub_zone);
        ImageView ivArrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
        mIvNav = ivArrowDown;

        TextView tvSubName = (TextView) findViewById(R.id.tv_sub_name);
        mTvSubName = tvSubName;
        TextView tv_name_headview_paypact = (TextView) findViewById(R.id.tv_name_headview_paypact);
        TextView tv_cardtype_headview_paypact = (TextView) findViewById(R.id.tv_cardtype_headview_paypact);
        TextView tv_cardno_headview_paypact = (TextView) findViewById(R.id.tv_cardno_headview_paypact);
        if (!TextUtils.isEmpty(UserInfor.getInstance().getPersonname()))
            tv_name_headview_paypact.setText(UserInfor.getInstance().getPersonname());
        // The card type and number are shown only when the id, with X lowercased, equals what
        // validate_effective returns for that same string and is not empty.
        if (UserInfor.getInstance().getUsersfzh().replace("X", "x").equals(CheckIdCardUtils.validate_effective(UserInfor.getInstance().getUsersfzh().replace("X", "x"))) && !TextUtils.isEmpty(UserInfor.getInstance().getUsersfzh())) {
            tv_cardtype_headview_paypact.setText("身份证");
            tv_cardno_headview_paypact.setText(UserInfor.getInstance().getUsersfzh());
        }

        // Paired with the isRegistered check in onDestroy, so the subscriber methods below receive
        // events only while the activity lives.
        EventBus.getDefault().register(this);

        // Re-reads every extra, including classifyid, so the fields are set before the adapter
        // constructor copies them.
        initIntent();
        initAdapter();
        initListener();
        // The TabLayout's first child holds the tab views; dividers are drawn only between tabs,
        // with 40px padding.
        LinearLayout llc = (LinearLayout) mTb.getChildAt(0);
        // 设置分割线
        llc.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //设置分割线样式
        llc.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.moduletestonline_tab_divider));
        //设置分隔的padding
        llc.setDividerPadding(40);
        if (isBj) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTb.getLayoutParams();
            //设置参数
            params.setMargins(0, 0, ScreenUnit.dip2px(120.0F), 0);
            mLlSubZone.setVisibility(View.GONE);
        } else {
            // Only non-Bj launches send this request, matching the sub zone that stays visible and
            // clickable in this case.
            mPresenter.dispatchRequest(mExamtypeid, mFlag);
        }

        // On the ouc path the title is mShowtitle, or "考试列表" when it is empty, overriding the
        // default set earlier.
        if (isOuc) {
            if (!TextUtils.isEmpty(mShowtitle)) {
                mToolbar.setTitle(mShowtitle);
            } else {
                mToolbar.setTitle("考试列表");
            }
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isBj = intent.getBooleanExtra("isBj", false);
            mFlag = intent.getStringExtra("typeFlag");
            // Calling equals on the literal gives false, not an exception, when typeFlag is
            // absent.
            isOuc = ("ouc".equals(mFlag));
            mAreaid = intent.getStringExtra("areaid");
            mExamtypeid = intent.getStringExtra("examtypeid");
            mClassifyid = intent.getExtras().getString("address");
            mShowtitle = intent.getStringExtra("showtitle");
            if (TextUtils.isEmpty(mShowtitle)) {
                mShowtitle = intent.getStringExtra("distext");
            }
        }
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppBar.addOnOffsetChangedListener(this);
        mLlSubZone.setOnClickListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    private void initAdapter() {
        ExamPagerAdapter adapter = new ExamPagerAdapter(getSupportFragmentManager(), mAreaid, mExamtypeid, mClassifyid, mFlag, isBj);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs aren't
        // rebuilt on each swipe.
        mVp.setOffscreenPageLimit(3);
        mVp.setAdapter(adapter);
        // Tab labels come from the adapter's page titles.
        mTb.setupWithViewPager(mVp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for EXAMLIST_REQUEST_CODE are handled; if result_extra_params is false or
        // missing, or data is null, this list stays open. If it is true, the value is forwarded
        // under EXAMLIST_RESULT_CODE and the activity closes.
        if (requestCode == ExamRequestCode.EXAMLIST_REQUEST_CODE) {
            if (data != null) {
                boolean result = data.getBooleanExtra("result_extra_params", false);
                if (result) {
                    Intent i = new Intent();
                    i.putExtra("result_extra_params", result);
                    ExamListActivity.this.setResult(ExamResultCode.EXAMLIST_RESULT_CODE, i);
                    ExamListActivity.this.finish();
                }
            }

        }
    }

    /**
     * The extras are read first, then the saved "address" value replaces the classifyid taken from
     * them.
     */
    private void onRestoreState(Bundle savedInstanceState) {
        initIntent();
        if (savedInstanceState != null) {
            mClassifyid = savedInstanceState.getString("address");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the launch intent uses, so onRestoreState and initIntent read
        // one key.
        outState.putString("address", mClassifyid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ExamFragment posts the showtitle of its list; it becomes the toolbar title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toTitleEvent(TitleEvent event) {
        if (!TextUtils.isEmpty(event.getTitle())) {
            mToolbar.setTitle(event.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toExamCompletedEvent(ExamCompletedEvent message) {
        boolean isFinish = message.isFinish;
    }

    @Override
    public void onClick(View v) {
        // Among the views shown, only the sub zone registers this activity as its click listener.
        if (v.getId() == R.id.ll_sub_zone) {
            // The drop window is anchored to the tab zone.
            mPresenter.showDropWindow(mRlTabZone);
        }
    }

    @Override
    public void setTitle(String title) {
        // A null title is ignored, but an empty string still clears the subject name.
        if (title != null) {
            mTvSubName.setText(title);
        }
    }

    /**
     * 设置遮罩动画
     *
     * @param anim 遮罩动画
     */
    private void setHazeAnimation(Animation anim) {
        mHazeView.startAnimation(anim);
    }

    /**
     * 设置遮罩背景
     *
     * @param visible 可见性
     */
    private void setHazeBackground(boolean visible) {
        // When visible, the haze is a semi-transparent black drawn over the content; when hidden,
        // it becomes fully transparent.
        int hazeColor = visible ? Color.parseColor("#AA000000") : getResources().getColor(android.R.color.transparent);
        mHazeView.setBackgroundColor(hazeColor);
    }

    @Override
    public void resetNav(RotateAnimation anim1, AlphaAnimation anim2) {
        // Used when the drop window closes: the arrow animates back to the folded icon, the haze
        // colour is cleared first and then anim2 runs on the haze.
        mIvNav.startAnimation(anim1);
        mIvNav.setImageResource(R.drawable.modulebase_ic_nav_fold);
        setHazeBackground(false);
        setHazeAnimation(anim2);
    }

    @Override
    public void rotateNav(RotateAnimation anim1, AlphaAnimation anim2) {
        // Used when the drop window opens: the arrow rotates without changing its image, and the
        // haze turns dark before anim2 runs on it.
        mIvNav.startAnimation(anim1);
        setHazeBackground(true);
        setHazeAnimation(anim2);
    }
}
