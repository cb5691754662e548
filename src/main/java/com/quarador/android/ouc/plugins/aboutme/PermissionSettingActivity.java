/*
 * Shows the status of four sensitive permissions (camera, storage, microphone, contacts) and lets
 * the user request each one or open its help page. Every time the screen resumes, it asks the
 * presenter to check all four permissions, and the IPermissionSettingView callback
 * setPermissionStatus rewrites the matching row's status text. Tapping a row passes the request to
 * the presenter. The system's answer comes back in onRequestPermissionsResult, which either marks
 * the permission as granted or hands a refusal to PermissionUtil. Tapping a detail link opens an
 * H5 help page whose address is the base URL plus a fixed path.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.presenter.PermissionSettingPresenter;
import com.quarador.android.ouc.plugins.aboutme.view.IPermissionSettingView;

/**
 * function:敏感权限设置
 */
public class PermissionSettingActivity extends BaseActivity<PermissionSettingPresenter> implements IPermissionSettingView, View.OnClickListener {

    /**
     * The toolbar and the four status views stay null until initView assigns them, so
     * setPermissionStatus can only run safely after initView.
     */
    private Toolbar mToolbar;
    private TextView mTvCameraPermission;
    private TextView mTvStorePermission;
    private TextView mTvAudioPermission;
    private TextView mTvConnectPermission;

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("隐私设置");

        mTvCameraPermission = findViewById(R.id.tv_camera_permission);
        mTvStorePermission = findViewById(R.id.tv_store_permission);
        mTvAudioPermission = findViewById(R.id.tv_audio_permission);
        mTvConnectPermission = findViewById(R.id.tv_connect_permission);
        initListener();
    }

    /**
     * The back arrow finishes the activity. Each whole row starts a permission request, while each
     * separate detail text opens a help page; both kinds of click arrive at this activity's
     * onClick.
     */
    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_camera_permission).setOnClickListener(this);
        findViewById(R.id.rl_store_permission).setOnClickListener(this);
        findViewById(R.id.rl_audio_permission).setOnClickListener(this);
        findViewById(R.id.rl_connect_permission).setOnClickListener(this);
        findViewById(R.id.tv_camera_detail).setOnClickListener(this);
        findViewById(R.id.tv_store_detail).setOnClickListener(this);
        findViewById(R.id.tv_audio_detail).setOnClickListener(this);
        findViewById(R.id.tv_connect_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. Any id not listed below does nothing.
        switch (v.getId()){
            case R.id.rl_audio_permission:
                // 麦克风权限
                requestPermission(PermissionUtil.Permission.RECORD_AUDIO, AppUtil.getString(R.string.audio_permission),
                        AppUtil.getString(R.string.audio_permission_hint));
                break;
            case R.id.rl_camera_permission:
                // 相机权限
                requestPermission(PermissionUtil.Permission.CAMERA, AppUtil.getString(R.string.camera_permission),
                        AppUtil.getString(R.string.camera_permission_hint_camera));
                break;
            case R.id.rl_connect_permission:
                // 通讯录权限
                requestPermission(PermissionUtil.Permission.CONTACTS, AppUtil.getString(R.string.contact_permission),
                        AppUtil.getString(R.string.contact_permission_hint));
                break;
            case R.id.rl_store_permission:
                // 存储设备权限
                requestPermission(PermissionUtil.Permission.STORAGE, AppUtil.getString(R.string.location_permission),
                        AppUtil.getString(R.string.location_permission_hint));
                break;

            case R.id.tv_audio_detail:
                // 麦克风权限详情
                jumpToWeb("/LEAP/H5/html/userPrivacyHelp.html?type=microphone");
                break;
            case R.id.tv_camera_detail:
                // 相机权限详情
                jumpToWeb("/LEAP/H5/html/userPrivacyHelp.html?type=camera");
                break;
            case R.id.tv_connect_detail:
                // 通讯录权限详情
                jumpToWeb("/LEAP/H5/html/userPrivacyHelp.html?type=addressbook");
                break;
            case R.id.tv_store_detail:
                // 存储设备权限详情
                jumpToWeb("/LEAP/H5/html/userPrivacyHelp.html?type=photo");
                break;
        }
    }

    /**
     * One builder is reused for every jump. Clearing it with setLength(0) stops repeated taps from
     * chaining URLs together. For example, the camera link builds BB_BASE followed by
     * "/LEAP/H5/html/userPrivacyHelp.html?type=camera".
     */
    final StringBuilder sbClick = new StringBuilder();
    private void jumpToWeb(String url){
        // The WebParams object comes from CachePools instead of a constructor, and only its
        // mWebUrl is filled in here.
        WebParams webParams = CachePools.getParcelable(WebParams.class);
        sbClick.setLength(0);
        sbClick.append(UrlConstants.BB_BASE);
        sbClick.append(url);
        webParams.mWebUrl = sbClick.toString();
        JumpRouter2.jumpBbWeb(PermissionSettingActivity.this, webParams);
    }

    /**
     * Passes this activity to the presenter as the host of the request, along with the dialog
     * title and hint text chosen in onClick.
     */
    private void requestPermission(PermissionUtil.Permission permission, String permissionTitle, String permissionHintText) {
        mPresenter.requestPermission(this, permission, permissionTitle, permissionHintText);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of the result arrays is read. A grant is matched against each enum
        // constant's Android permission string, and the matching row is switched to the granted
        // text.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 动态权限授予成功
            String permission = permissions[0];
            if (PermissionUtil.Permission.CAMERA.getPermission().equals(permission)) {
                this.setPermissionStatus(PermissionUtil.Permission.CAMERA, true);
            }

            if (PermissionUtil.Permission.STORAGE.getPermission().equals(permission)) {
                this.setPermissionStatus(PermissionUtil.Permission.STORAGE, true);

            }

            if (PermissionUtil.Permission.RECORD_AUDIO.getPermission().equals(permission)) {
                this.setPermissionStatus(PermissionUtil.Permission.RECORD_AUDIO, true);
            }

            if (PermissionUtil.Permission.CONTACTS.getPermission().equals(permission)) {
                this.setPermissionStatus(PermissionUtil.Permission.CONTACTS, true);

            }
        } else {
            // A denial or an empty result goes to PermissionUtil with a null callback. The row
            // text is not changed here; the next onResume check refreshes it.
            PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }

    @Override
    protected void onResume() {
        // All four permissions are checked again on each resume, so changes the user made in
        // system settings show up on return.
        super.onResume();
        mPresenter.checkPermission(PermissionUtil.Permission.CAMERA);
        mPresenter.checkPermission(PermissionUtil.Permission.STORAGE);
        mPresenter.checkPermission(PermissionUtil.Permission.RECORD_AUDIO);
        mPresenter.checkPermission(PermissionUtil.Permission.CONTACTS);
    }

    @Override
    public void setPermissionStatus(PermissionUtil.Permission permission, boolean isEnable) {
        // Each case updates one text view: true shows the has-permission tip and false shows the
        // go-to-settings tip. Enum values not listed leave every row unchanged.
        switch (permission) {
            case CAMERA:
                if (isEnable) {
                    mTvCameraPermission.setText(AppUtil.getString(R.string.string_privacy_has_permission_tips));
                } else {
                    mTvCameraPermission.setText(AppUtil.getString(R.string.string_privacy_to_permission_setting_tips));
                }
                break;
            case STORAGE:
                if (isEnable) {
                    mTvStorePermission.setText(AppUtil.getString(R.string.string_privacy_has_permission_tips));
                } else {
                    mTvStorePermission.setText(AppUtil.getString(R.string.string_privacy_to_permission_setting_tips));
                }
                break;
            case RECORD_AUDIO:
                if (isEnable) {
                    mTvAudioPermission.setText(AppUtil.getString(R.string.string_privacy_has_permission_tips));
                } else {
                    mTvAudioPermission.setText(AppUtil.getString(R.string.string_privacy_to_permission_setting_tips));
                }
                break;
            case CONTACTS:
                if (isEnable) {
                    mTvConnectPermission.setText(AppUtil.getString(R.string.string_privacy_has_permission_tips));
                } else {
                    mTvConnectPermission.setText(AppUtil.getString(R.string.string_privacy_to_permission_setting_tips));
                }
                break;

        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Layout that supplies every row, status and detail id used in initView and initListener.
        return R.layout.activity_permission_setting;
    }

}
