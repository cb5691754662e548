/*
 * Hosts the five-tab main screen: a bind delegate wires the page view and bottom menu, and the
 * presenter loads the menu entries and hands them back through parseMenuViewData. A home-page
 * interstitial ad may also be requested. The back key first goes to the presenter's
 * press-twice-to-exit check. The current page index is saved and restored through the delegate.
 * Every menu method checks the delegate for null, so calls made before initView2 do nothing or
 * return null.
 */
package com.quarador.android.tab.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.advertisement.InterstitialAD.InterstitialAD;
import com.quarador.android.ouc.advertisement.InterstitialAD.InterstitialADListener;
import com.quarador.android.ouc.advertisement.admanager.ADManager;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.tab.main.delegate.MainBindDelegate;
import com.quarador.android.tab.main.menu.TabData;

import java.util.List;

@Route(path = "/app/MainActivity")
public final class MainActivity extends BaseActivity2<MainPresenter> implements MainView {

    private static final String TAG = "MainActivity";

    private MainBindDelegate mBindDelegate;

    /**
     * 初始化视图
     */
    @Override
    public void initView2() {
        // The delegate must be bound before loadMenuData. MainModel calls back synchronously, so
        // parseMenuViewData runs inside loadMenuData and would drop the data if mBindDelegate were
        // still null.
        mBindDelegate = MainBindDelegate.createBindDelegate();
        mBindDelegate.bindView(this);

        mPresenter.loadMenuData();

        showInterstitialAD();
    }

    /**
     * 首页插屏广告：登录时服务端给出 isindexadsshow 为 "1" 的用户才请求，图片下载好后弹出
     */
    private void showInterstitialAD() {
        // Only the exact string "1" requests the ad. A null or any other value returns early, and
        // "1".equals does not throw on null.
        if (!"1".equals(UserInfor.getInstance().getIsindexadsshow())) {
            return;
        }
        // The manager is initialised with the cache folder before an ad object is created from it.
        ADManager.getInstance().init(FolderConstants.CACHE_DIR);
        final InterstitialAD interstitialAD = ADManager.getInstance().createInterstitialAD(this);
        interstitialAD.setInterstitialADListener(new InterstitialADListener() {
            @Override
            public void onSuccess() {
                // The ad can finish loading after the user has already left. This check keeps it
                // from being shown over a closing activity.
                if (!isFinishing()) {
                    interstitialAD.show();
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void parseMenuViewData(List<TabData> data) {
        if (mBindDelegate != null) {
            mBindDelegate.setMenuViewData(data);
        }
    }

    /**
     * Returns null while the delegate is unbound; otherwise the menu view's entry for the index.
     */
    public TabData getMenuTabData(int index) {
        if (mBindDelegate != null) {
            return mBindDelegate.getMenuTabData(index);
        }
        return null;
    }

    public void updateMenuIndexState(int index) {
        if (mBindDelegate != null) {
            mBindDelegate.updateMenuIndexState(index);
        }
    }

    public void updateMenuIndexState(int index, TabData data) {
        if (mBindDelegate != null) {
            mBindDelegate.updateMenuIndexState(index, data);
        }
    }

    @Override
    protected String hasTitle() {
        return "";
    }

    /**
     * 是否使用默认的标题栏
     *
     * @return true 使用
     */
    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * 布局资源id
     */
    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        return R.layout.modulebase_activity_main;
    }

    /**
     * 处理返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press the presenter returns true and the key is consumed. On a second
        // press within two seconds it starts the process exit and returns false, so the base class
        // also handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPresenter.pressExitAgain()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The delegate adds the current page index after the base class has saved its own state.
        super.onSaveInstanceState(outState);
        if (mBindDelegate != null) {
            mBindDelegate.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the saved page and highlighted tab, but only if the delegate exists by then.
        if (mBindDelegate != null) {
            mBindDelegate.onRestoreInstanceState(savedInstanceState);
        }
    }

}
