/*
 * Runs the cache settings screen. Each value lives in Control as a string, mostly "1" or "0", and
 * this screen reads and writes those values. initView finds the views, registers this activity as
 * the listener for every switch and row, loads the stored values into the switches and labels, and
 * measures the cache folder on a background thread. Switch changes go to Control right away. Row
 * taps open dialogs through the shared DialogUtil instance. The path and definition dialogs keep
 * their pending choice in a field and only write it to Control on confirm.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.widget.view.ShSwitchView;

import java.io.File;

/**
 * Serves as both the click listener for the four setting rows and the state listener for the four
 * switches, so both callbacks dispatch on the view id.
 */
public class CacheSettingLFView extends BaseActivity implements View.OnClickListener, ShSwitchView.OnSwitchStateChangeListener {

    private static final String TAG = "CacheSettingLFView";

    /**
     * Switch bound to Control's allow-data-net-study flag, stored as "1" or "0".
     */
    private ShSwitchView mToggle_3g;
    /**
     * Switch bound to Control's mobile-download flag, which is stored as a boolean rather than a
     * string.
     */
    private ShSwitchView mToggle_cache;
    private ShSwitchView mToggle_WIFI;

    /**
     * Label showing the stored maximum cache size with an "M" suffix.
     */
    private TextView mText_Cache;
    private TextView mText_CacheDa;
    /**
     * Label showing "本机" when the stored path value is "1" and "SD卡" for any other non-null value.
     */
    private TextView mText_CachePath;
    private ShSwitchView mToggle_ClearAutoCache;
    private RelativeLayout mRela_CachePath;
    private RelativeLayout mRela_MaxCacheSize;
    private RelativeLayout mRela_ClearAllCache;
    private RelativeLayout mRela_CacheDefinition;

    /**
     * Pending choice in the cache path dialog: "1" means device storage and "0" means SD card. It
     * is written to Control only when the user confirms, and it keeps its last value between
     * dialogs.
     */
    private String mCachePath = "";
    /**
     * Pending choice in the definition dialog: "1" is shown as "顺畅" and "0" as "高清". Like
     * mCachePath, it is written to Control only on confirm.
     */
    private String mCacheDifinitionString = "";
    /**
     * Formatted folder size. The background thread in getLoaclCacheSize writes it, and the
     * runnable posted to the UI thread reads it.
     */
    private String mSaveSize;
    private TextView mText_LocalCacheSize;
    private Toolbar mTitle;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.lfview_cachesetting;
    }


    @Override
    public void initView() {
        // Everything is looked up before regEvent, because regEvent's null checks depend on these
        // fields being assigned.
        mText_Cache = (TextView) findViewById(R.id.text_cachesize);
        mText_CacheDa = (TextView) findViewById(R.id.text_cachdeti);
        mText_CachePath = (TextView) findViewById(R.id.text_cachepath);
        mToggle_3g = (ShSwitchView) findViewById(R.id.toggle_3g);
        mToggle_cache = (ShSwitchView) findViewById(R.id.toggle_mobilecache);
        mToggle_WIFI = (ShSwitchView) findViewById(R.id.toggle_wifi);
        mToggle_ClearAutoCache = (ShSwitchView) findViewById(R.id.toggle_autoclearallcache);
        mRela_CachePath = (RelativeLayout) findViewById(R.id.rela_cachepath);
        mRela_MaxCacheSize = (RelativeLayout) findViewById(R.id.rela_cachemaxsize);
        mRela_ClearAllCache = (RelativeLayout) findViewById(R.id.rela_clearallcacge);
        mRela_CacheDefinition = (RelativeLayout) findViewById(R.id.rela_cachdefinition);
        mText_LocalCacheSize = (TextView) findViewById(R.id.text_localcachesieze);
        regEvent();
        switchData();
        // The size is measured asynchronously, so the local cache label keeps its layout text
        // until the background thread posts a result.
        getLoaclCacheSize(new File(FolderConstants.CACHE_DIR));
        initTitle();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-缓存设置");
    }

    private void initTitle() {
        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        mTitle.setTitle("缓存设置");
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取当前本地缓存文件的大小
     *
     * @param loaclCacheSize
     */
    private void getLoaclCacheSize(final File loaclCacheSize) {
        // Each call starts a new thread, so walking the folder never blocks the UI thread. Calling
        // it again, as clearCacheAll does, may leave two measurements racing to set the label.
        new Thread() {
            @Override
            public void run() {
                try {
                    long folderSize = FileUtil.getFolderSize(loaclCacheSize);
                    // FormetFileSize turns the byte count into display text, such as "0B" for an
                    // empty folder.
                    mSaveSize = FileUtil.FormetFileSize(folderSize);
                    // View.post sends the label update to the UI thread, since views must not be
                    // touched from this worker thread.
                    mText_LocalCacheSize.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mSaveSize != null){
                                // "0B" is rewritten to "0M", so an empty folder shows "0M", which
                                // is the exact text clearCacheAll checks before offering to clear.
                                mText_LocalCacheSize.setText(!mSaveSize.equals("0B")?mSaveSize:"0M");
                            }else {
                                mText_LocalCacheSize.setText("0M");
                            }

                        }
                    });
                } catch (Exception e) {
                    // If measuring or formatting fails, nothing is posted and the label keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 初始化Switch开关和数据
     */
    private void switchData() {
        // Each switch is only turned on, and only when its stored value is exactly "1". A null or
        // any other value leaves the switch in its layout default instead of turning it off.
        String allowDataNetStudy = Control.getAllowDataNetStudy();
        if (allowDataNetStudy != null) {
            if (allowDataNetStudy.equals("1")) {
                mToggle_3g.setOn(true);
            }
        }

        boolean isMobileCache = Control.isCanMobileDownload();
        if (isMobileCache) {
            mToggle_cache.setOn(true);
        }

        String wifiIsAutoCache = Control.getWifiIsAutoCache();
        if (wifiIsAutoCache != null) {
            if (wifiIsAutoCache.equals("1")) {
                mToggle_WIFI.setOn(true);
            }
        }
        String isClearCacheEnd = Control.getStudyVideoDone();
        if (isClearCacheEnd != null) {
            if (isClearCacheEnd.equals("1")) {
                mToggle_ClearAutoCache.setOn(true);
            }
        }

        // A missing maximum size is filled in with a default. "1024" is written back to Control,
        // so later reads and the max-size dialog see it too.
        String cacheMaxSize = Control.getCacheMaxSize();
        if (cacheMaxSize != null) {
            mText_Cache.setText(cacheMaxSize + "M");
        } else {
            Control.setCacheMaxSize("1024");
            mText_Cache.setText("1024M");
        }

        String cachePath = Control.getCachePath();
        // A null path leaves the label unchanged. Unlike the max size and the definition, no
        // default is stored here.
        if (cachePath != null) {
            if (cachePath.equals("1")) {
                mText_CachePath.setText("本机");
            } else {
                mText_CachePath.setText("SD卡");
            }
        }
        // A missing definition is saved as "1" and shown as "顺畅", so the definition dialog then
        // opens with the first option checked.
        String deifinition = Control.getDeifinition();
        if (deifinition != null) {
            if (deifinition.equals("1")) {
                mText_CacheDa.setText("顺畅");
            } else {
                mText_CacheDa.setText("高清");
            }
        } else {
            Control.setDeifinition("1");
            mText_CacheDa.setText("顺畅");
        }
    }

    /**
     * 注册按钮事件
     */
    private void regEvent() {
        // Each registration is guarded, so a view missing from the layout is skipped instead of
        // throwing.
        if (mToggle_3g != null) {
            mToggle_3g.setOnSwitchStateChangeListener(this);
        }
        if (mToggle_cache != null) {
            mToggle_cache.setOnSwitchStateChangeListener(this);
        }
        if (mToggle_WIFI != null) {
            mToggle_WIFI.setOnSwitchStateChangeListener(this);
        }
        if (mToggle_ClearAutoCache != null) {
            mToggle_ClearAutoCache.setOnSwitchStateChangeListener(this);
        }
        if (mRela_CachePath != null) {
            mRela_CachePath.setOnClickListener(this);
        }
        if (mRela_MaxCacheSize != null) {
            mRela_MaxCacheSize.setOnClickListener(this);
        }
        if (mRela_ClearAllCache != null) {
            mRela_ClearAllCache.setOnClickListener(this);
        }
        if (mRela_CacheDefinition != null) {
            mRela_CacheDefinition.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the four setting rows reach this method, and each opens its own dialog. Switch
        // changes arrive through onSwitchStateChange instead.
        switch (v.getId()) {
            case R.id.rela_cachepath:
                setCachePath();
                break;
            case R.id.rela_cachemaxsize:
                setMaxCacheSize();
                break;
            case R.id.rela_clearallcacge:
                clearCacheAll();
                break;
            case R.id.rela_cachdefinition:
                cacheDefinition();
                break;
        }
    }

    /**
     * 设定缓存路径
     */
    private void setCachePath() {
        // Builds a two-option dialog. Its boxes are styled by swapping the background drawable
        // alongside the checked state, so the checked flag and the drawable must always be changed
        // together.
        View dlgView = View.inflate(this, R.layout.dialog_cachepath, null);
        final CheckBox checkBoxBJBox = (CheckBox) dlgView.findViewById(R.id.check_bj);
        final CheckBox checkBoxSDBox = (CheckBox) dlgView.findViewById(R.id.check_sd);
        FrameLayout rela_item1 = (FrameLayout) dlgView.findViewById(R.id.rela_item1);
        FrameLayout rela_item2 = (FrameLayout) dlgView.findViewById(R.id.rela_item2);
        TextView textCancle = (TextView) dlgView.findViewById(R.id.text_cancle);
        TextView textConfirm = (TextView) dlgView.findViewById(R.id.text_confirm);
        // The stored path preselects a box. If it is null, or neither "1" nor "0", no box starts
        // checked and mCachePath keeps whatever the previous dialog left in it.
        final String cachePath = Control.getCachePath();
        if (cachePath != null) {
            if (cachePath.equals("1")) {
                checkBoxBJBox.setChecked(true);
                checkBoxBJBox.setBackgroundResource(R.drawable.icon_checked);
                mCachePath = "1";
            } else if (cachePath.equals("0")) {
                checkBoxSDBox.setChecked(true);
                checkBoxSDBox.setBackgroundResource(R.drawable.icon_checked);
                mCachePath = "0";
            }
        }

        // Tapping an unchecked option checks it and clears the other one. Tapping the checked
        // option unchecks it and sets mCachePath to the other value without checking that box. For
        // example, with "1" stored, tapping item 1 leaves both boxes unchecked and mCachePath "0",
        // so confirm then falls into the default path.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.check_bj:
                    case R.id.rela_item1:
                        if (checkBoxBJBox.isChecked()) {
                            checkBoxBJBox.setBackgroundResource(R.drawable.icon_uncheck);
                            checkBoxBJBox.setChecked(false);
                            mCachePath = "0";
                        } else {
                            checkBoxBJBox.setBackgroundResource(R.drawable.icon_checked);
                            checkBoxBJBox.setChecked(true);
                            checkBoxSDBox.setBackgroundResource(R.drawable.icon_uncheck);
                            checkBoxSDBox.setChecked(false);
                            mCachePath = "1";
                        }
                        break;
                    case R.id.check_sd:
                    case R.id.rela_item2:
                        if (checkBoxSDBox.isChecked()) {
                            checkBoxSDBox.setBackgroundResource(R.drawable.icon_uncheck);
                            checkBoxSDBox.setChecked(false);
                            mCachePath = "1";
                        } else {
                            checkBoxSDBox.setBackgroundResource(R.drawable.icon_checked);
                            checkBoxSDBox.setChecked(true);
                            checkBoxBJBox.setBackgroundResource(R.drawable.icon_uncheck);
                            checkBoxBJBox.setChecked(false);
                            mCachePath = "0";
                        }
                        break;
                    case R.id.text_cancle:
                        DialogUtil.getInstance().dismiss();
                        break;
                    case R.id.text_confirm:
                        // If neither box is checked, defalutStatusCachePath has already stored
                        // "1" and shown it on the label. The dialog still stays open with a prompt.
                        boolean b = defalutStatusCachePath(checkBoxBJBox.isChecked(), checkBoxSDBox.isChecked());
                        if (b) {
                            DZZWTools.showToast(CacheSettingLFView.this, "请选择缓存路径", 2000);
                            return;
                        }
                        // The choice is only saved here, after the none-selected case has
                        // returned, so cancel leaves Control unchanged.
                        Control.setCachePath(mCachePath);
                        if (mCachePath.equals("1")) {
                            mText_CachePath.setText("本机");
                        } else {
                            mText_CachePath.setText("SD卡");
                        }
                        DialogUtil.getInstance().dismiss();
                        break;
                }
            }
        };
        // The listener is attached to the two row containers and the two buttons, and the rows
        // carry the selection taps.
        textCancle.setOnClickListener(clickListener);
        textConfirm.setOnClickListener(clickListener);
        rela_item1.setOnClickListener(clickListener);
        rela_item2.setOnClickListener(clickListener);
        // The dialog is shown through the same shared DialogUtil instance that the buttons
        // dismiss.
        DialogUtil.getInstance().creatAlertDialog(this, dlgView, 266, 192);
    }

    /**
     * 判断缓存目录未选择的情况，默认设定为本机
     *
     * @param CheckBoxLBJ
     * @param CheckBoxLSd
     * @return
     */
    private boolean defalutStatusCachePath(boolean CheckBoxLBJ, boolean CheckBoxLSd) {
        // Returns true only when both options are unchecked. In that case it also saves "1",
        // updates the label and resets mCachePath, so the caller must return early instead of
        // saving again.
        boolean bool = false;
        if (!CheckBoxLBJ && !CheckBoxLSd) {
            bool = true;
            Control.setCachePath("1");
            mText_CachePath.setText("本机");
            mCachePath = "1";
        }
        return bool;
    }

    /**
     * 判断缓存清晰度未选择的情况，默认设定为顺畅
     *
     * @param CheckBoxLBJ
     * @param CheckBoxLSd
     * @return
     */
    private boolean defalutStatusCacheDetifition(boolean CheckBoxLBJ, boolean CheckBoxLSd) {
        // Mirrors defalutStatusCachePath for the definition dialog. When both options are
        // unchecked it saves "1", shows "顺畅", resets mCacheDifinitionString and returns true.
        boolean bool = false;
        if (!CheckBoxLBJ && !CheckBoxLSd) {
            bool = true;
            Control.setDeifinition("1");
            mText_CacheDa.setText("顺畅");
            mCacheDifinitionString = "1";
        }
        return bool;
    }


    /**
     * 设定最大缓存
     */
    private void setMaxCacheSize() {
        // Opens a dialog with one text field for the maximum cache size in MB. Confirm validates
        // the entry and saves it, and cancel only dismisses.
        View dlgView = View.inflate(this, R.layout.dialog_maxcachesize, null);
        final EditText edit_maxSize = (EditText) dlgView.findViewById(R.id.edit_maxcache);
        TextView textCancle = (TextView) dlgView.findViewById(R.id.text_cancle);
        TextView textConfirm = (TextView) dlgView.findViewById(R.id.text_confirm);
        // 填入上次存入的最大缓存数据
        final String cacheMaxSize = Control.getCacheMaxSize();
        if (cacheMaxSize != null) {
            edit_maxSize.setText(cacheMaxSize);
            try {
                // Moves the cursor to the end of the prefilled number. A failure here only logs
                // and leaves the dialog usable.
                edit_maxSize.setSelection(cacheMaxSize.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
            }
        });
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String maxCacheSize = edit_maxSize.getText().toString().trim();
                // The input is trimmed first, so whitespace alone counts as empty and gets the
                // same prompt.
                if (maxCacheSize.equals("")) {
                    DZZWTools.showToast(CacheSettingLFView.this, "请输入您要设定的最大缓存空间", 2000);
                } else {
                    int ss;
                    try {
                        // Non-integer text such as "1.5", "abc" or a number too large for an int
                        // gets the same prompt and is not saved.
                        ss = Integer.parseInt(maxCacheSize);
                    } catch (NumberFormatException e) {
                        DZZWTools.showToast(CacheSettingLFView.this, "请输入您要设定的最大缓存空间", 2000);
                        return;
                    }
                    if (ss <= 0) {
                        DZZWTools.showToast(CacheSettingLFView.this, "缓存空间不可小于0M", 2000);
                        return;
                    }

                    long availableSDCradSize;
                    try {
                        // Free space comes back in bytes and is turned into MB by dividing by
                        // 1024*1024. For example, 5,368,709,120 bytes / 1,048,576 = 5120, so an
                        // entry of 5120 or more is rejected.
                        availableSDCradSize = FileUtil.getSystemAvailableSDCradSize() / (1024 * 1024);
                        PrintLog.e(TAG, "avilable：" + availableSDCradSize);
                        if (ss >= availableSDCradSize) {
                            DZZWTools.showToast(CacheSettingLFView.this, "已超过手机剩余存储空间" + availableSDCradSize + "MB", 0);
                            return;
                        }
                    } catch (Exception e) {
                        // If the free-space lookup throws, the size check is skipped and the
                        // entered value is still saved below.
                        e.printStackTrace();
                    }

                    // The trimmed text is saved as typed, not the parsed int, and the label shows
                    // it with "M" appended, so "2048" becomes "2048M".
                    Control.setCacheMaxSize(maxCacheSize);
                    mText_Cache.setText(maxCacheSize + "M");
                    DialogUtil.getInstance().dismiss();
                }
            }
        });
        DialogUtil.getInstance().creatAlertDialog(this, dlgView, 266, 159);
    }


    /**
     * 全部清除缓存
     */
    private void clearCacheAll() {
        // The check uses the label text rather than a fresh measurement. It only matches once
        // getLoaclCacheSize has posted "0M" for an empty folder.
        if (mText_LocalCacheSize.getText().equals("0M")) {
            DZZWTools.showToast(this, "已经很干净了", 2000);
            return;
        }
        View dlgView = View.inflate(CacheSettingLFView.this, R.layout.dialog_clearcache, null);
        TextView textCancle = (TextView) dlgView.findViewById(R.id.text_cancle);
        TextView textConfirm = (TextView) dlgView.findViewById(R.id.text_confirm);
        // Both buttons dismiss the dialog and then measure the folder again, so the label is
        // refreshed even after cancel. Only confirm deletes the folder's contents.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text_cancle:
                        break;
                    case R.id.text_confirm:
                        FileUtil.clearFolder(new File(FolderConstants.CACHE_DIR));
                        DZZWTools.showToast(CacheSettingLFView.this, "清除完毕", 2000);
                        break;
                }
                DialogUtil.getInstance().dismiss();
                getLoaclCacheSize(new File(FolderConstants.CACHE_DIR));
            }
        };
        textCancle.setOnClickListener(clickListener);
        textConfirm.setOnClickListener(clickListener);
        DialogUtil.getInstance().creatAlertDialog(CacheSettingLFView.this, dlgView, 266, 171);
    }

    /**
     * 设定缓存清晰度
     */
    private void cacheDefinition() {
        // Follows the same pattern as setCachePath: a two-option dialog whose pending choice lives
        // in mCacheDifinitionString until confirm.
        View dlgView = View.inflate(this, R.layout.dialog_cachedati, null);
        final CheckBox check_mdpi = (CheckBox) dlgView.findViewById(R.id.check_mdpi);
        final CheckBox check_img1= (CheckBox) dlgView.findViewById(R.id.check_hdpi);
        TextView cancle = (TextView) dlgView.findViewById(R.id.text_cancle);
        TextView confirm = (TextView) dlgView.findViewById(R.id.text_confirm);
        RelativeLayout layout = (RelativeLayout) dlgView.findViewById(R.id.rela_itemdpi1);
        RelativeLayout layout2 = (RelativeLayout) dlgView.findViewById(R.id.rela_itemdpi2);
        final String deifinition = Control.getDeifinition();
        PrintLog.e(TAG, "cacheDefinition：" + deifinition);
        // TextUtils.isEmpty treats an empty string like null, so neither option is preselected and
        // the previous pending value is kept.
        if (!TextUtils.isEmpty(deifinition)) {
            if (deifinition.equals("1")) {// 顺畅
                check_mdpi.setChecked(true);
                check_mdpi.setBackgroundResource(R.drawable.icon_checked);
                mCacheDifinitionString = "1";
            } else if (deifinition.equals("0")) {// 高清
                check_img1.setChecked(true);
                check_img1.setBackgroundResource(R.drawable.icon_checked);
                mCacheDifinitionString = "0";
            }
        }
        // Tapping the checked option unchecks it and sets the pending value to the other option
        // without checking that box. Confirming in that state falls into
        // defalutStatusCacheDetifition, which saves "1".
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.check_mdpi:
                    case R.id.rela_itemdpi1:
                        if (check_mdpi.isChecked()) {
                            check_mdpi.setBackgroundResource(R.drawable.icon_uncheck);
                            check_mdpi.setChecked(false);
                            mCacheDifinitionString = "0";
                        } else {
                            check_mdpi.setBackgroundResource(R.drawable.icon_checked);
                            check_mdpi.setChecked(true);
                            check_img1.setBackgroundResource(R.drawable.icon_uncheck);
                            check_img1.setChecked(false);

                            mCacheDifinitionString = "1";
                        }
                        break;
                    case R.id.check_hdpi:
                    case R.id.rela_itemdpi2:
                        if (check_img1.isChecked()) {
                            check_img1.setBackgroundResource(R.drawable.icon_uncheck);
                            check_img1.setChecked(false);
                            mCacheDifinitionString = "1";
                        } else {
                            check_img1.setBackgroundResource(R.drawable.icon_checked);
                            check_img1.setChecked(true);
                            check_mdpi.setBackgroundResource(R.drawable.icon_uncheck);
                            check_mdpi.setChecked(false);
                            mCacheDifinitionString = "0";
                        }

                        break;
                    case R.id.text_cancle:
                        DialogUtil.getInstance().dismiss();
                        break;
                    case R.id.text_confirm:
                        // If neither option is checked, "1" is stored immediately and shown on the
                        // label, and the dialog stays open with a prompt.
                        boolean b = defalutStatusCacheDetifition(check_mdpi.isChecked(), check_img1.isChecked());
                        if (b) {
                            DZZWTools.showToast(CacheSettingLFView.this, "请选择缓存类型", 2000);
                            return;
                        }
                        // The pending value is saved before the label is updated. A value other
                        // than "1" or "0" would be saved but leave the label unchanged.
                        Control.setDeifinition(mCacheDifinitionString);
                        if (mCacheDifinitionString.equals("1")) {
                            mText_CacheDa.setText("顺畅");
                        } else if (mCacheDifinitionString.equals("0")) {
                            mText_CacheDa.setText("高清");
                        }
                        DialogUtil.getInstance().dismiss();
                        break;

                }
            }
        };
        // The listener is attached to the two row containers and the two buttons, and the row taps
        // drive the selection.
        cancle.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
        layout.setOnClickListener(clickListener);
        layout2.setOnClickListener(clickListener);
        // The dialog is shown through the shared DialogUtil instance that the cancel and confirm
        // paths dismiss.
        DialogUtil.getInstance().creatAlertDialog(this, dlgView, 266, 192);
    }

    /**
     * 设置Toggle的点击事件
     *
     * @param view
     * @param isOn
     */
    @Override
    public void onSwitchStateChange(View view, boolean isOn) {
        // Each change is written to Control at once, with no confirm step. The mobile-download
        // switch stores a boolean, while the other three store "1" for on and "0" for off,
        // matching the "1" checks in switchData.
        switch (view.getId()) {
            case R.id.toggle_3g:
                if (isOn) {
                    Control.setAllowDataNetStudy("1");
                } else {
                    Control.setAllowDataNetStudy("0");
                }
                break;
            case R.id.toggle_mobilecache:
                Control.setIsCanMobileDownload(isOn);
                break;
            case R.id.toggle_wifi:
                if (isOn) {
                    Control.setWifiIsAutoCache("1");
                } else {
                    Control.setWifiIsAutoCache("0");
                }
                break;
            case R.id.toggle_autoclearallcache:
                if (isOn) {
                    Control.setStudyVideoDone("1");
                } else {
                    Control.setStudyVideoDone("0");
                }
                break;
        }
    }
}
