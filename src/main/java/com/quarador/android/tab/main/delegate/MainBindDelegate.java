/*
 * Binds the main screen's views. It finds the page view and the tab menu in MainActivity, attaches
 * MainPagerAdapter, and listens for menu clicks to switch pages. Menu data and state calls from
 * the activity are forwarded to TabMenuView. The current page index is kept in the Bundle across
 * recreation. Each forwarding method checks for null, so calls before bindView are ignored.
 */
package com.quarador.android.tab.main.delegate;

import android.os.Bundle;
import android.view.View;

import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.ActivityBindViewDelegate;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.tab.main.adapter.MainPagerAdapter;
import com.quarador.android.tab.main.menu.TabData;
import com.quarador.android.tab.main.menu.TabMenuView;

import java.util.List;

public class MainBindDelegate
        implements ActivityBindViewDelegate<MainBindDelegate, MainActivity>,
        TabMenuView.OnTabMenuListener {
    private static final String TAG = "MainBindDelegate";

    /**
     * Bundle key for the page index written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String SAVE_INS_CURRENT_MENU_POSITION = "current_menu_position";

    private BetterViewPager mViewPager;

    /**
     * 菜单栏
     */
    private TabMenuView mMenuView;

    /**
     * Instances come only from createBindDelegate.
     */
    private MainBindDelegate() {
    }

    public static MainBindDelegate createBindDelegate() {
        return new MainBindDelegate();
    }

    @Override
    public MainBindDelegate bindView(MainActivity activity) {
        mViewPager = (BetterViewPager) activity.findViewById(com.quarador.android.ouc.R.id.vp_activity_main_modulebase);
        // A limit of 5 covers every one of MainPagerAdapter's five pages.
        mViewPager.setOffscreenPageLimit(5);    //缓存所有页面
        mViewPager.setScanScroll(false);    //禁止ViewPager滑动
        mViewPager.setAnimationSpace(0);

        mMenuView = (TabMenuView) activity.findViewById(com.quarador.android.ouc.R.id.tabmenuview_activity_main_modulebase);
        // Menu clicks arrive in onMenuClick, which moves the pager, so taps are the only way to
        // change page.
        mMenuView.setTabMenuListener(this);

        // The adapter is attached only after the pager has been found above.
        bindAdapter(activity);
        return this;
    }

    private void bindAdapter(MainActivity activity) {
        // Uses the activity's support FragmentManager, which owns the page fragments.
        MainPagerAdapter adapter = new MainPagerAdapter(activity.getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onMenuClick(int position) {
        PrintLog.e(TAG, "onMenuClick: " + position);

        if (mViewPager != null) {
            // The menu position is used directly as the page index.
            mViewPager.setCurrentItem(position);
        }
    }

    //TODO: 设置底部菜单数据
    public void setMenuViewData(List<TabData> data) {
        if (mMenuView != null) {
            mMenuView.setData(data);
        }
    }

    //TODO: 更新底部菜单位置
    public void updateMenuIndexState(int position) {
        if (mMenuView != null) {
            mMenuView.updateTabState(position);
        }
    }
    //TODO: 更新某一项菜单图标连同菜单标题
    public void updateMenuIndexState(int position, TabData info) {
        if (mMenuView != null) {
            mMenuView.updateTabState(position, info);
        }
    }

    //TODO: 获取某一项的菜单数据
    public TabData getMenuTabData(int position) {
        if (mMenuView != null) {
            return mMenuView.getTabData(position);
        }
        return null;
    }

    public View getMenuView(){
        return mMenuView;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mViewPager != null) {
            // Saves the pager's current index, not the menu's, as the single source for restore.
            outState.putInt(SAVE_INS_CURRENT_MENU_POSITION, mViewPager.getCurrentItem());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to 0, the home page, when the key is absent.
            int position = savedInstanceState.getInt(SAVE_INS_CURRENT_MENU_POSITION, 0);
            // Pager and menu are set together so the highlighted tab matches the shown page.
            // Nothing happens if either view is unbound.
            if (mViewPager != null && mMenuView != null) {
                mViewPager.setCurrentItem(position);
                mMenuView.setCurrentMenu(position);
            }
        }
    }
}
