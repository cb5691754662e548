/*
 * Reads update settings from the launching Intent, saves most of the app-update values to
 * preferences through PrefUtils, and then starts an app-version check, a Weex zip check, or both,
 * from inside the storage-permission listener. updateVersionOrder sets the sequence. With 2, only
 * the zip check runs. Otherwise the app check runs first, and its no-new-version callback goes on
 * to the zip check unless the order is 1. The two type fields pick which helper class does each
 * check. When a zip helper asks for a refresh, the FirstInstallAppKey preference is cleared and
 * refreshWeex is called.
 */
package com.solmera.app;

import android.Manifest;
import android.os.Bundle;

import com.quarador.android.checkVersion.UpdataAPK1;
import com.quarador.android.checkVersion.UpdataAPK2;
import com.quarador.android.checkVersion.UpdataWeexZip;
import com.quarador.android.checkVersion.UpdataWeexZip1;
import com.quarador.android.util.PrefUtils;

import java.io.File;

public class FirstQuaradorWeexActivity extends QuaradorWeexActivity
{
    //以下的变量主要是用于版本更新提示以及执行更新操作
    private String appMethodName;
    /**
     * Defaults to 1 when the Intent has no appCurrentVersionKey extra.
     */
    private int appCurrentVersion;
    private String appBaseURL;
    private String appParameterName;
    private String name;
    private String authoritiesName;
    /**
     * Read with a default of 1 and passed to the APK helper, but unlike the other app fields it is
     * not written to preferences.
     */
    private int appMark;
    private String weexBaseURL;
    private String weexMethodName;
    private String weexParameterName;
    /**
     * Defaults to 0 when absent and is handed to whichever zip helper runs as its assets version.
     */
    private int weexAssetZipVersion;
    private String weexAppName;
    //资源包存放路径
    private String tempUnZIPDir;
    //apk更新类型 1:使用UpdataAPK2 ; 其他:使用UpdataAPK1
    private int updateVersionType = 0;
    //按顺序更新版本和zip包
    private int updateVersionOrder = 0;
    //标识zip包更新类型 1:使用UpdataWeexZip1并解压到外部存储目录 ; 其他:使用UpdataWeexZip
    private int updateWeexZIPVersionType = 0;
    private long firstTime = 0L;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The two type flags and the app name are read before super.onCreate because RootDir below
        // depends on them.
        updateVersionType = getIntent().getIntExtra("weexUpdateVersionType", 0);
        updateWeexZIPVersionType = getIntent().getIntExtra("weexZIPUpdateVersionType", 0);
        weexAppName = getIntent().getStringExtra("weexAppNameKey");
        if(updateWeexZIPVersionType == 1 && weexAppName != null) {
            // getExternalFilesDir can return null, for example when shared storage is unavailable.
            // For weexAppName "shop" the path is the app's external files directory followed by
            // Weex/shop.
            File dirFile = getExternalFilesDir("Weex" + "/" + weexAppName);
            tempUnZIPDir = dirFile != null ? dirFile.getPath() : null;
            if(tempUnZIPDir != null && !tempUnZIPDir.isEmpty())
            {
                // Put into the Intent before super.onCreate runs, so RootDir is already present
                // while the superclass's onCreate executes. When the type is not 1 or no directory
                // is found, no RootDir is added.
                this.getIntent().putExtra("RootDir", tempUnZIPDir);
            }
        }
        super.onCreate(savedInstanceState);
        appBaseURL = getIntent().getStringExtra("appBaseURLKey");
        // Each value is stored under the same key name as its Intent extra, and a missing string
        // extra is stored as null.
        PrefUtils.setString(this, "appBaseURLKey", appBaseURL);
        appCurrentVersion = getIntent().getIntExtra("appCurrentVersionKey", 1);
        PrefUtils.setInt(this, "appCurrentVersionKey", appCurrentVersion);
        appMethodName = getIntent().getStringExtra("appMethodNameKey");
        PrefUtils.setString(this, "appMethodNameKey", appMethodName);
        appParameterName = getIntent().getStringExtra("appParameterNameKey");
        PrefUtils.setString(this, "appParameterNameKey", appParameterName);
        name = getIntent().getStringExtra("nameKey");
        PrefUtils.setString(this, "nameKey", name);
        appMark = getIntent().getIntExtra("appMarkKey", 1);
        authoritiesName = getIntent().getStringExtra("authoritiesNameKey");
        PrefUtils.setString(this, "authoritiesNameKey", authoritiesName);
        //---weex
        weexBaseURL = getIntent().getStringExtra("weexBaseURLKey");
        weexMethodName = getIntent().getStringExtra("weexMethodNameKey");
        weexParameterName = getIntent().getStringExtra("weexParameterNameKey");
        weexAssetZipVersion  = getIntent().getIntExtra("weexAssetZipVersionKey", 0);
        // 2 runs only the zip check, 1 runs only the app check, and any other value runs the app
        // check followed by the zip check.
        updateVersionOrder = getIntent().getIntExtra("updateVersionOrder", 0);
        //以下是更新apk文件以及weex zip包
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "请开启存储权限", new OnWeexRequestPremessionResultListener() {
            @Override
            public void onAllowPremession() {
                // With order 2 the app version check is never started from this activity.
                if(updateVersionOrder == 2)
                {
                    checkWeexZipVersion();
                }
                else {
                    checkAppVersion();
                }
            }
        });
    }
    private void checkAppVersion()
    {
        // A type of 1 selects UpdataAPK2 and any other value selects UpdataAPK1. Both branches
        // configure their helper identically.
        if(updateVersionType == 1)
        {
            UpdataAPK2 updateAssistant = new UpdataAPK2(this);
            updateAssistant.setCheckVersionListener(new UpdataAPK2.CheckVersionListener() {
                @Override
                public void onNoNewVersion() {
                    // The zip check follows only when the app check reports no new version. If a
                    // new version is found, the zip check is not started from here.
                    if(updateVersionOrder == 1) {
                        return;
                    }
                    checkWeexZipVersion();
                }
            });
            // All settings are applied before checkVersion so the helper has them when the check
            // begins.
            updateAssistant.setBaseurl(appBaseURL);
            updateAssistant.setCurrentVersion(appCurrentVersion);
            updateAssistant.setMark(appMark);
            updateAssistant.setMethodName(appMethodName);
            updateAssistant.setParameterName(appParameterName);
            updateAssistant.setAppName(name);
            updateAssistant.setProviderAuthority(authoritiesName);
            updateAssistant.checkVersion();
        }
        else
        {
            UpdataAPK1 updateAssistant = new UpdataAPK1(this);
            updateAssistant.setCheckVersionListener(new UpdataAPK1.CheckVersionListener() {
                @Override
                public void onNoNewVersion() {
                    if(updateVersionOrder == 1) {
                        return;
                    }
                    checkWeexZipVersion();
                }
            });
            updateAssistant.setBaseurl(appBaseURL);
            updateAssistant.setCurrentVersion(appCurrentVersion);
            updateAssistant.setMark(appMark);
            updateAssistant.setMethodName(appMethodName);
            updateAssistant.setParameterName(appParameterName);
            updateAssistant.setAppName(name);
            updateAssistant.setProviderAuthority(authoritiesName);
            updateAssistant.checkVersion();
        }
    }
    private void checkWeexZipVersion()
    {
        if(updateWeexZIPVersionType == 1)
        {
            UpdataWeexZip1 updataWeexZip = new UpdataWeexZip1(this);
            updataWeexZip.setOnStartRefreshListener(new UpdataWeexZip1.OnStartRefreshListener() {
                @Override
                public void onRefresh() {

                    // The first-install flag is cleared before refreshWeex, so it is already false
                    // while the refresh runs.
                    PrefUtils.setBoolean(FirstQuaradorWeexActivity.this,
                            "FirstInstallAppKey", false);

                    refreshWeex();
                }
            });
            updataWeexZip.setBaseurl(weexBaseURL);
            updataWeexZip.setMethodName(weexMethodName);
            updataWeexZip.setParameterName(weexParameterName);
            updataWeexZip.setAppName(weexAppName);

            updataWeexZip.setAssetsVersion(weexAssetZipVersion);
            // tempUnZIPDir is null here if weexAppName was missing or no external directory was
            // available.
            updataWeexZip.setUnZIPDic(tempUnZIPDir);
            updataWeexZip.checkVersion();
        }
        else {
            // This branch sets no unzip directory, and RootDir was never added to the Intent for
            // it.
            UpdataWeexZip updataWeexZip = new UpdataWeexZip(this);
            updataWeexZip.setOnStartRefreshListener(new UpdataWeexZip.OnStartRefreshListener() {
                @Override
                public void onRefresh() {

                    PrefUtils.setBoolean(FirstQuaradorWeexActivity.this,
                            "FirstInstallAppKey", false);

                    refreshWeex();

                }
            });
            updataWeexZip.setBaseurl(weexBaseURL);
            updataWeexZip.setMethodName(weexMethodName);
            updataWeexZip.setParameterName(weexParameterName);
            updataWeexZip.setAppName(weexAppName);
            updataWeexZip.setAssetsVersion(weexAssetZipVersion);
            updataWeexZip.checkVersion();
        }
    }
}
