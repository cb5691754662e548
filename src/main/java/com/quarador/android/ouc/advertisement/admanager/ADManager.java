/*
 * Entry point of the advertisement module. init builds and creates the AD folder, setManagerzoneno
 * stores the user and zone in ADCacheHelper, and createInterstitialAD builds an interstitial for
 * an activity.
 */
package com.quarador.android.ouc.advertisement.admanager;

import android.app.Activity;

import com.quarador.android.ouc.advertisement.InterstitialAD.InterstitialAD;
import com.quarador.android.ouc.advertisement.utils.ADFileUtil;

/**
 * 广告管理类
 */
public class ADManager {

    private static ADManager mAdmanager = new ADManager();
    private String mRootDir;


    private ADManager() {
    }

    public static ADManager getInstance() {
        if (mAdmanager == null) {
            mAdmanager = new ADManager();
        }
        return mAdmanager;
    }

    /**
     * 初始化  AD文件夹的 路径
     */
    public void init(String rootDir) {
        // For example, the root "/sdcard/app" becomes "/sdcard/app/AD".
        this.mRootDir = rootDir + "/AD";
        initFolder(mRootDir);
    }

    /**
     * 广告管理者 ID  即  是 managerzoneno
     */
    public void setManagerzoneno(String managerzoneno, String userId) {
        // The user id is stored first because saveManagerzoneno builds its key from the current
        // user id.
        ADCacheHelper.getInstance().setUserId(userId);
        ADCacheHelper.getInstance().saveManagerzoneno(managerzoneno);
    }

    /**
     * 初始化 文件夹
     */
    private void initFolder(String path) {
        ADFileUtil.initFolder(path);
    }

    /**
     * 新建一个  插入式广告
     */
    public InterstitialAD createInterstitialAD(Activity context) {
        InterstitialAD interstitialad = new InterstitialAD(context);
        return interstitialad;
    }


}
