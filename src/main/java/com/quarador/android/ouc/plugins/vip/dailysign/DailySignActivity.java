/*
 * Shows the daily sign-in screen: on start it asks its presenter to sign the user in, then fills
 * the screen as the presenter calls the contract's view callbacks. Those callbacks fill a header
 * with streak and points, a row of day markers, a ranking list with a footer, and the user's rank.
 * initView wires the views, the adapter and the listeners before toGetIntent starts the load, so
 * the callbacks find everything ready. The success dialog uses this activity as its click listener
 * and posts refresh events for other screens. Each callback returns early once the activity is
 * finishing.
 */
package com.quarador.android.ouc.plugins.vip.dailysign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.event.IntegralTaskEvent;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.event.MyIntegralEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebJumpUtil;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskUtil;
import com.quarador.android.ouc.plugins.vip.share.DailySignShareActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到
 */

public class DailySignActivity extends BaseActivity<DailySignPresenter> implements AppBarLayout.OnOffsetChangedListener, DailySignContract.View, View.OnClickListener {
    public static final String TAG = "DailySignActivity";
    private Toolbar mToolbar;
    private RecyclerView mRcv;
    private AppBarLayout mAppBar;
    private LinearLayout mDaysll;
    private TextView mTvqdgz;
    private TextView mTvqdts;
    private TextView mTvwdjf;
    /**
     * Source page name read from the launching intent's FROM_PAGE extra.
     */
    private String mFromPagename;

    private DailySignRcvAdapter mAdapter;
    /**
     * Footer placed below the ranking list; its mRlzqgdjf child opens the points task screen.
     */
    private View mFooterView;
    private RelativeLayout mRlzqgdjf;
    public static final String SIGN_STATUS = "SIGN_STATUS";
    public static final String TO_SIGN = "TO_SIGN";
    /**
     * Holds the most recent success dialog; closing it goes through the DialogUtil singleton
     * instead.
     */
    private Dialog mSignSuccDialog;
    private TextView tv_my_rank;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_dailysign;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.dailysign_bb_toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mRcv = (RecyclerView) findViewById(R.id.dailysign_rcv);
        mAppBar = (AppBarLayout) findViewById(R.id.dailysign_appbar);
        mDaysll = (LinearLayout) findViewById(R.id.dailysign_days_ll);
        mTvqdts = (TextView) findViewById(R.id.dailysign_qdts_tv);
        mTvwdjf = (TextView) findViewById(R.id.dailysign_wdjf_total_tv);
        mTvqdgz = (TextView) findViewById(R.id.dailysign_qdgz_tv);
        tv_my_rank = (TextView) findViewById(R.id.tv_my_rank);
        // Inflated without a parent because initRcv attaches it to the adapter as a footer.
        mFooterView = View.inflate(mContext, R.layout.item_dailysign_rcv_foot, null);
        mRlzqgdjf = (RelativeLayout) mFooterView.findViewById(R.id.dailysign_foot_zqgdjf);

        // Order matters: the adapter and listeners must exist before toGetIntent starts the
        // request whose callbacks fill them.
        initRcv();
        initEvent();
        toGetIntent();

        Tracker_Google.getInstance().addGoogleScreenName("mine-每日签到");
    }

    @Override
    public void initTheme() {
        setTheme(R.style.AppCompatThemDark);
    }

    @Override
    public void resetStatusBarColor() {
        setStatusBarClor(Color.parseColor("#FF6100"));
    }

    private void initRcv() {
        mAdapter = new DailySignRcvAdapter();
        mAdapter.addFooterView(mFooterView);
        mRcv.setLayoutManager(new LinearLayoutManager(mContext));
        mRcv.setAdapter(mAdapter);
    }

    private void initEvent() {
        mRlzqgdjf.setOnClickListener(this);
        mTvqdgz.setOnClickListener(this);
        mAppBar.addOnOffsetChangedListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    private void toGetIntent() {
        mFromPagename = this.getIntent().getStringExtra(BBWebHelper.FROM_PAGE);
        // The presenter ignores the flag; each call starts a new sign-in request.
        mPresenter.refreshData(true);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // An offset of 0 means the bar is fully expanded, so the toolbar becomes transparent
        // (color 0). Any collapse, partial or full, sets the same bg_act_my_user drawable.
        if (verticalOffset == 0) {
            mToolbar.setBackgroundColor(0);
        } else {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                mToolbar.setBackgroundResource(R.drawable.bg_act_my_user);
            } else {
                mToolbar.setBackgroundResource(R.drawable.bg_act_my_user);
            }
        }

    }

    @Override
    public void showSignSuccessDialog(String continuityDays, String acquiredScore, String totalScore) {
        // Server replies can arrive after the user leaves, so a closing activity skips building
        // and showing the dialog.
        if (isFinishing())
            return;
        View view = View.inflate(mContext, R.layout.dialog_sign_signsucc, null);
        TextView wzdlTv = (TextView) view.findViewById(R.id.dialog_sign_succ_wzdl_tv);
        TextView zqjfTv = (TextView) view.findViewById(R.id.dialog_sign_succ_zqjf_tv);
        TextView lxqdTv = (TextView) view.findViewById(R.id.dialog_sign_succ_lxqd_tv);
        TextView hdjfTv = (TextView) view.findViewById(R.id.dialog_sign_succ_hdjf_tv);
        TextView dqzjfTv = (TextView) view.findViewById(R.id.dialog_sign_succ_dqzjf_tv);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_sign_close);
        ivClose.setVisibility(View.VISIBLE);
        // The first button is relabelled for sharing; its id is handled in onClick by opening
        // DailySignShareActivity.
        wzdlTv.setText("分享签到记录");
        lxqdTv.setText(continuityDays);
        hdjfTv.setText("恭喜您获得 " + acquiredScore + " 分");
        dqzjfTv.setText("您当前总积分为 " + totalScore);
        // All three dialog views go to this activity's onClick, which tells them apart by view id.
        wzdlTv.setOnClickListener(this);
        zqjfTv.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        //我的界面的刷新
        MineRefreshEvent mineRefreshEvent = new MineRefreshEvent();
        // Asks the mine screen to refresh its balance and name, because a sign-in changes the
        // point total shown there.
        mineRefreshEvent.setBBye(true);
        mineRefreshEvent.setName(true);
        EventBus.getDefault().post(mineRefreshEvent);

        // The points and task screens are told to refresh for the same reason; every registered
        // subscriber receives these events.
        EventBus.getDefault().post(new MyIntegralEvent(true));
        IntegralTaskEvent integralTaskEvent = new IntegralTaskEvent();
        integralTaskEvent.setRefresh(true);
        EventBus.getDefault().post(integralTaskEvent);

        mSignSuccDialog = DialogUtil.getInstance().creatAlertDialog(mContext, view, 270, 355);
        mSignSuccDialog.show();
    }

    @Override
    public void showUserScores(String continuityDays, String vipScores, EntityBean[] infoBeans) {
        if (isFinishing())
            return;
        // The streak and points text are set even when infoBeans is null; only the day row is
        // skipped.
        mTvqdts.setText(continuityDays);
        mTvwdjf.setText("我的积分：" + vipScores);
        if (infoBeans == null)
            return;
        // Appends one marker view per entry to mDaysll.
        for (int i = 0; i < infoBeans.length; i++) {
            View daysView = View.inflate(mContext, R.layout.item_dailysign_days, null);
            RelativeLayout itemLl = (RelativeLayout) daysView.findViewById(R.id.item_dailysign_ll);
            RelativeLayout itemRl = (RelativeLayout) daysView.findViewById(R.id.item_dailysign_rl);
            View line = daysView.findViewById(R.id.item_dailysign_line);
            View circle = daysView.findViewById(R.id.item_dailysign_circle);
            double width = ScreenUnit.getWidth();
            ViewGroup.LayoutParams llParams = itemLl.getLayoutParams();
            // The last marker wraps its content and its connector line shrinks to 20dp, so the row
            // ends without a full-width segment.
            if (i == infoBeans.length - 1) {
                llParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.LayoutParams llineParams = line.getLayoutParams();
                llineParams.width = ScreenUnit.dip2px(mContext, 20);
                line.setLayoutParams(llineParams);
                ViewGroup.LayoutParams layoutParams = itemRl.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemRl.setLayoutParams(layoutParams);
            } else {
                // Dividing by 7.5 fits about seven and a half markers across the screen; a width
                // of 1080 gives each marker 144.
                llParams.width = (int) (width / 7.5);
            }

            TextView scoresTv = (TextView) daysView.findViewById(R.id.item_dailysign_scores);
            TextView daysTv = (TextView) daysView.findViewById(R.id.item_dailysign_days);
            EntityBean infoBean = infoBeans[i];
            scoresTv.setText("+" + infoBean.getString("scores"));
            daysTv.setText(infoBean.getString("days") + "天");
            // qdstate "1" marks a signed day: the circle and line are selected and the score is
            // white at 12sp. Any other value, null included, shows unselected markers with an
            // orange score at 16sp.
            if ("1".equals(infoBean.getString("qdstate"))) {
                circle.setSelected(true);
                line.setSelected(true);
                scoresTv.setTextColor(Color.parseColor("#FFFFFF"));
                scoresTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                daysTv.setTextColor(Color.parseColor("#99FFFFFF"));
            } else {
                circle.setSelected(false);
                line.setSelected(false);
                scoresTv.setTextColor(Color.parseColor("#CC6804"));
                scoresTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                daysTv.setTextColor(Color.parseColor("#CC6804"));
            }

            // The computed width only takes effect because these params are applied before the
            // view is added to mDaysll.
            daysView.setLayoutParams(llParams);
            mDaysll.addView(daysView);
        }

    }

    @Override
    public void showScoresrank(EntityBean[] infoBeans) {
        if (isFinishing())
            return;
        // The adapter redraws the ranking from these entries; the footer stays below them.
        mAdapter.refreshData(infoBeans);
    }

    @Override
    public void showMyRank(String qdRank) {
        if (isFinishing())
            return;
        // String concatenation turns a null rank into the text "null" between the two labels.
        tv_my_rank.setText("第 " + qdRank + " 名");
    }

    @Override
    public void onClick(View v) {
        // One switch serves the toolbar icon, the header, the footer and the dialog views, because
        // each registered this activity as its listener.
        switch (v.getId()) {
            case R.id.dailysign_qdgz_tv:
                PublicWebJumpUtil.jumpToPubWeb(DailySignActivity.this, "qdgz");
                Tracker_Google.getInstance().addGoogleScreenName("mine-每日签到-签到规则");
                addEvent("mine-每日签到", "click-签到规则");
                break;
            case R.id.dailysign_foot_zqgdjf:
                // Other screens are told to refresh their task list before the task screen opens.
                IntegralTaskEvent integralTaskEvent = new IntegralTaskEvent();
                integralTaskEvent.setRefresh(true);
                EventBus.getDefault().post(integralTaskEvent);
                IntegralTaskUtil.toIntegralTask(this);
                addEvent("mine-每日签到", "click-赚取更多积分");
                break;
            case R.id.dialog_sign_succ_wzdl_tv:
                // This branch opens the share screen without calling dismiss, so the dialog stays
                // open behind it.
                startActivity(DailySignShareActivity.class);
                addEvent("签到成功弹窗", "我知道了");
                break;
            case R.id.dialog_sign_succ_zqjf_tv:
                // Closes through the DialogUtil singleton rather than through mSignSuccDialog.
                DialogUtil.getInstance().dismiss();
                IntegralTaskUtil.toIntegralTask(this);
                addEvent("签到成功弹窗", "赚取积分");
                break;
            case R.id.iv_sign_close:
                DialogUtil.getInstance().dismiss();
                break;
            case R.id.iv_share:
                startActivity(new Intent(this, DailySignShareActivity.class));
                break;
        }
    }


    /**
     * Sends a tracking event with an empty label.
     */
    private void addEvent(String category, String action) {
        Tracker_Google.getInstance().addEvent(category, action, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed dismiss during teardown is only logged, so onDestroy still completes.
        try {
            DialogUtil.getInstance().dismiss();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
    }
}
