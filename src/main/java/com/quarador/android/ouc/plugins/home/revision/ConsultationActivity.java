/*
 * Shows the news screen: a titled page with a back button and a tab strip over a ViewPager whose
 * pages come from HomeFragAdapter. initView binds the views, sets the title, wires the back button
 * and logs a screen name. The pager stays empty until getNewsType receives a non-null array of
 * types, which sets mTabLength and builds the adapter, the tabs and their listeners. The saved
 * page index is carried in mCurrentPage so that a pager built later still opens on it.
 */
package com.quarador.android.ouc.plugins.home.revision;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.home.revision.adapter.HomeFragAdapter;
import com.quarador.android.ouc.plugins.home.revision.presenter.ConsultationPresenter;
import com.quarador.android.ouc.plugins.home.revision.view.IConsultationView;
import com.quarador.android.ouc.plugins.home.revision.widget.CustomTabLayout;

//资讯
public class ConsultationActivity extends BaseActivity<ConsultationPresenter> implements IConsultationView,View.OnClickListener {
    private static final String TAG = "ConsultationActivity";
    /**
     * Tab count at which the strip switches to scrollable mode: 5 or more tabs scroll, 4 or fewer
     * keep the default fixed mode.
     */
    private static final int MAX_TAB = 5;

    private ViewPager mViewPager;
    private CustomTabLayout mTabLayout;
    private HomeFragAdapter mAdapter;
    private static final String SAVE_KEY_CURRENT_PAGE = "SAVE_KEY_CURRENT_PAGE";
    /**
     * Page selected when the adapter is built; it is 0 unless a restored state set it.
     */
    private int mCurrentPage = 0;
    private int mTabLength;
    private RelativeLayout mBack;
    private TextView mTitle;

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.container);
        mTabLayout = findViewById(R.id.tablayout);
        mBack =findViewById(R.id.back_new);
        mTitle = findViewById(R.id.tv_title_new);

        setTitle();

        onEvent();

        Tracker_Google.getInstance().addGoogleScreenName("homepage-保险学院头条");
    }

    private void setTitle() {
        if(mTitle!=null){
            mTitle.setText(getString(R.string.zixun));
        }
    }

    private void onEvent() {
        if(mBack !=null) {
            mBack .setOnClickListener(this);
        }
    }

    /**
     * Builds the pager from data and expects mTabLength to already equal data.length, as
     * getNewsType sets it. The offscreen limit of mTabLength - 1 keeps every page alive once
     * created, e.g. a limit of 3 for 4 tabs.
     */
    private void adapter(EntityBean[] data) {
        mAdapter = new HomeFragAdapter(getSupportFragmentManager(),0 , data);
        mViewPager.setOffscreenPageLimit(mTabLength - 1);
        mViewPager.setAdapter(mAdapter);
        // Extends the tab layout's own page listener, so swipes still move the tab indicator while
        // each selected page is also logged.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout){
            @Override
            public void onPageSelected(int i) {
                addEvent(i);
            }
        });
        // Custom tab views are set after this call because setupWithViewPager rebuilds the tabs
        // from the adapter, which would drop views set earlier.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(mCurrentPage);
        if(mTabLength>=MAX_TAB){
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Every tab gets a custom view from the adapter, and the selection listener below looks up
        // R.id.custom_text in it, so that view must contain that id.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mAdapter.getTabView(mContext,i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text =tab.getCustomView().findViewById(R.id.custom_text);
                text.setTextColor(Color.parseColor("#FF9803"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text =tab.getCustomView().findViewById(R.id.custom_text);
                text.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView text =tab.getCustomView().findViewById(R.id.custom_text);
                text.setTextColor(Color.parseColor("#FF9803"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if(mViewPager!=null)
            outState.putInt(SAVE_KEY_CURRENT_PAGE,mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // The index is stored in mCurrentPage as well as applied, so an adapter built afterwards
        // still opens on the restored page.
        if(savedInstanceState!=null ){
            if(mViewPager!=null){
                mCurrentPage = savedInstanceState.getInt(SAVE_KEY_CURRENT_PAGE);
                mViewPager.setCurrentItem(mCurrentPage);
            }
        }
    }

    /**
     * Only index 0 logs the first label; any other index, e.g. 3, logs the second, so every page
     * after the first shares one event.
     */
    private void addEvent(int index){
        if(index==0){
            Tracker_Google.getInstance().addEvent("homepage-保险学院头条","click-保险动态","");
        }else {
            Tracker_Google.getInstance().addEvent("homepage-保险学院头条","click-健康养生","");
        }
    }

    private void release() {
        mViewPager = null;
        mTabLayout = null;
        mAdapter = null;
    }
    private void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are cleared only after the base class has finished its teardown.
        release();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_new){
            close();
        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_consultation;
    }

    @Override
    public void getNewsType(EntityBean[] types) {
        // A null array leaves the screen without tabs; an empty array still builds an adapter with
        // zero pages.
        if(types == null){
            return;
        }
        mTabLength = types.length;
        adapter(types);
    }
}
