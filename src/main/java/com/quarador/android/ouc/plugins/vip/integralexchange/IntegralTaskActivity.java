/*
 * Hosts a two-tab pager of task web pages. The daily and basic page addresses arrive as intent
 * extras under DAILY_URL and BASIC_URL and are read in initView. They are handed to an
 * IntegralTaskAdapter that backs the ViewPager, and the TabLayout builds its tabs from that
 * adapter. The toolbar's navigation button closes the screen.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class IntegralTaskActivity extends BaseActivity {

    private String mDailyUrl;

    private String mBasicUrl;

    /**
     * Extra keys that IntegralTaskUtil.parseResult fills before starting this activity; a missing
     * extra leaves the matching field null, and that null is passed on to the adapter unchanged.
     */
    public static String DAILY_URL = "daily_url";

    public static String BASIC_URL = "basic_url";

    private Toolbar mToolbar;

    private TabLayout mTb;

    private ViewPager mVp;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_integraltask;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar)findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.jfrw));
        setSupportActionBar(mToolbar);
        mTb = (TabLayout) findViewById(R.id.integral_task_tb);
        mVp = (ViewPager) findViewById(R.id.integral_task_vp);
        // The addresses must be read before initAdapter builds the pages, or both fragments would
        // get null addresses.
        getIntentData();
        initAdapter();
        initEvent();
        //添加统计事件（积分任务）
        Tracker_Google.getInstance().addGoogleScreenName("mine-积分任务");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mDailyUrl = intent.getStringExtra(DAILY_URL);
        mBasicUrl = intent.getStringExtra(BASIC_URL);
    }

    private void initAdapter() {
        IntegralTaskAdapter adapter = new IntegralTaskAdapter(getSupportFragmentManager(), mDailyUrl, mBasicUrl);
        mVp.setAdapter(adapter);
        // Runs after setAdapter so the tabs are filled at once from the adapter's two page titles.
        mTb.setupWithViewPager(mVp);
    }

    private void initEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
