/*
 * Hosts the two-tab points-exchange screen, with card backgrounds on the first tab and medals on
 * the second. initView sets up the toolbar, reads the launching intent and then builds the pager
 * adapter, so the intent has to be read before the adapter is created. Two extras matter:
 * from_page is passed down to both tab fragments, while page_from_flag only chooses which tab
 * opens first.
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

public class IntegralExchange2Activity extends BaseActivity{

    private Toolbar mToolbar;
    private TabLayout mTb;
    private ViewPager mVp;
    public static final String PAGE_FROM_FLAG = "page_from_flag";//页面来自于积分兑换还是我的勋章  1积分兑换    2我的勋章
    public static final int PAGE_FROM_NOMARL = 1;
    public static final int PAGE_FROM_MYMEDAL = 2;

    /**
     * Defaults to the exchange origin; getIntentData overwrites it from the intent.
     */
    public int mPageFrom = PAGE_FROM_NOMARL;

    @Override
    public void initView() {
        mToolbar = (Toolbar)findViewById(R.id.bb_toolbar);
        setTitle(AppUtil.getString(R.string.dailysign_jfdh));
        setSupportActionBar(mToolbar);
        mTb = (TabLayout)findViewById(R.id.integral_exchange2_tb);
        mVp = (ViewPager)findViewById(R.id.integral_exchange2_vp);
        getIntentData();
        initAdapter();
        initEvent();
        Tracker_Google.getInstance().addGoogleScreenName("mine-积分兑换");
    }

    /**
     * from_page extra, defaulting to 2 when absent, passed unchanged to both fragments.
     */
    private int pageFrom;
    private void getIntentData() {
        Intent intent = getIntent();
        pageFrom = intent.getIntExtra("from_page",2);
        // Any value other than 1, including a missing extra's default aside, selects the medal
        // tab.
        int cmd = intent.getIntExtra(PAGE_FROM_FLAG,PAGE_FROM_NOMARL);
        if (PAGE_FROM_NOMARL == cmd){
            mPageFrom = PAGE_FROM_NOMARL;
        }else {
            mPageFrom = PAGE_FROM_MYMEDAL;
        }
    }

    private void initAdapter() {
        IntegralExchange2Adapter adapter = new IntegralExchange2Adapter(getSupportFragmentManager(),pageFrom);
        mVp.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle once the pager is attached.
        mTb.setupWithViewPager(mVp);

        //根据积分兑换和我的勋章跳转选择对应的item  名片背景和名片勋章
        if (mPageFrom == PAGE_FROM_NOMARL){
            // Exchange origin opens the background tab at index 0; the medal origin opens index 1.
            mVp.setCurrentItem(0);
        }else {
            mVp.setCurrentItem(1);
        }

    }

    private void initEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_integralexchange2;
    }

}
