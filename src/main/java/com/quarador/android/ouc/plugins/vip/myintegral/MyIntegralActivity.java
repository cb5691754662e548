/*
 * Shows the user's point balance above a three-tab pager of point records, with links to the
 * integral task screen, the "jfgz" public web page and IntegralExchange2Activity. initView first
 * wires the views, then builds the pager and tabs, then attaches the listeners, and last registers
 * with EventBus; onDestroy unregisters. The balance arrives through setUserScores from
 * MyIntegralPresenter. A MyIntegralEvent that asks for a refresh makes the presenter fetch the
 * balance again. Selecting a tab restyles its custom view and moves the pager, and the app bar
 * offset switches the toolbar between transparent and a drawable background.
 */
package com.quarador.android.ouc.plugins.vip.myintegral;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MyIntegralEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebJumpUtil;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchange2Activity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的积分页面
 */
public class MyIntegralActivity extends BaseActivity<MyIntegralPresenter> implements MyIntegralContract.View, AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener, View.OnClickListener {

    private Toolbar mToolbar;
    private AppBarLayout mAppbar;
    private TabLayout mTb;
    private ViewPager mVp;
    private TextView mTvuserscores;
    private LinearLayout mLLzqjf, mLLjfgz, mLLjfdh;

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.myintegral_bb_toolbar);
        // The title is emptied so the toolbar shows no text title once it becomes the action bar.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mAppbar = findViewById(R.id.myintegral_appbar);
        mTb = findViewById(R.id.myintegral_tablayout);
        mVp = findViewById(R.id.myintegral_vp);
        mTvuserscores = findViewById(R.id.myintegral_userScores);
        mLLzqjf = findViewById(R.id.myintegral_zqjf_ll);
        mLLjfgz = findViewById(R.id.myintegral_jfgz_ll);
        mLLjfdh = findViewById(R.id.myintegral_jfdh_ll);
        // initAdapter runs before initEvent, so the tab listener is not attached yet when the tabs
        // are created; that is why initAdapter styles the first tab itself.
        initAdapter();
        initEvent();
        //注册事件
        EventBus.getDefault().register(this);
        Tracker_Google.getInstance().addGoogleScreenName("我的积分");
    }

    @Override
    public void initTheme() {
        setTheme(R.style.AppCompatThemDark);
    }

    private void initAdapter() {
        MyIntegralPagerAdapter adapter = new MyIntegralPagerAdapter(getSupportFragmentManager());
        // With 3 pages the limit is 2, so all three fragments stay alive and each keeps its loaded
        // list when the user switches tabs.
        mVp.setOffscreenPageLimit(adapter.getCount() - 1);
        mVp.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, titled by getPageTitle, so
        // getTabAt(i) has a tab for every i below count.
        mTb.setupWithViewPager(mVp);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTb.getTabAt(i);
            // TabLayout puts the tab's text into android.R.id.text1 of the custom view, which is
            // the view tabSelected and tabUnselected restyle, so the custom view must be set
            // before either runs.
            tab.setCustomView(R.layout.item_myintegral_tb);
            if (i == 0) {
                // Tab 0 is selected at startup without the listener firing, so its selected style
                // is applied by hand here.
                tabSelected(tab);
            }
        }
    }


    private void initEvent() {
        mLLzqjf.setOnClickListener(this);
        mLLjfgz.setOnClickListener(this);
        mLLjfdh.setOnClickListener(this);
        mAppbar.addOnOffsetChangedListener(this);
        mTb.addOnTabSelectedListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_myintegral;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the app bar is fully expanded and negative while it collapses;
        // only at 0 is the toolbar transparent, and at any other offset it gets the drawable
        // background.
        if (verticalOffset == 0) {
            //还没开始滚动
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                mToolbar.setBackgroundResource(R.drawable.bg_act_my_coin);
            } else {//滚动到顶部
                mToolbar.setBackgroundResource(R.drawable.bg_act_my_coin);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabUnselected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Highlights the tab text, moves the pager to the tab's position, and logs an analytics click
     * for positions 1 and 2 only; position 0 logs nothing.
     */
    private void tabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        TextView tb_tv = customView.findViewById(android.R.id.text1);
        tb_tv.setBackgroundResource(R.drawable.bt_my_coin_detail);
        tb_tv.setTextColor(Color.parseColor("#FF9600"));
        int position = tab.getPosition();
        // When a swipe on the pager caused the selection, this is already the current item and the
        // call changes nothing.
        mVp.setCurrentItem(position);
        if (position == 1) {
            addEvent("mine-我的积分", "click-支出");
        } else if (position == 2) {
            addEvent("mine-我的积分", "click-收入");
        }
    }

    private void tabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        TextView tb_tv = customView.findViewById(android.R.id.text1);
        tb_tv.setBackgroundColor(Color.TRANSPARENT);
        tb_tv.setTextColor(Color.parseColor("#66000000"));
    }

    @Override
    public void setUserScores(String scores) {
        // Receives the vipscores string from the presenter and shows it unformatted.
        mTvuserscores.setText(scores);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a different screen and records an event under "mine-我的积分"; the exchange
        // case sets no screen name.
        switch (v.getId()) {
            case R.id.myintegral_zqjf_ll: {
                IntegralTaskUtil.toIntegralTask(this);
                Tracker_Google.getInstance().addGoogleScreenName("mine-我的积分");
                addEvent("mine-我的积分", "click-赚取积分");
                break;
            }
            case R.id.myintegral_jfgz_ll: {
                PublicWebJumpUtil.jumpToPubWeb(this, "jfgz");
                Tracker_Google.getInstance().addGoogleScreenName("mine-我的积分-积分规则");
                addEvent("mine-我的积分", "click-积分规则");
                break;
            }
            case R.id.myintegral_jfdh_ll: {
                startActivity(IntegralExchange2Activity.class);
                addEvent("mine-我的积分", "click-积分兑换");
                break;
            }
            default:
                break;
        }

    }


    /**
     * MyIntegralDialogUtil posts this event after points are earned. Asking for a refresh reloads
     * the balance, and MyIntegralFragment subscribes to the same event to reload its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMyIntegralEvent(MyIntegralEvent event) {
        if (event.ismIsNeedRefresh()) {
            mPresenter.init();
        }
    }

    private void addEvent(String classifyStr, String actionStr) {
        // Every click event is sent with an empty label.
        Tracker_Google.getInstance().addEvent(classifyStr, actionStr, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }
}
