package com.quarador.android.ouc.plugins.aboutme.view;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;

/**
 * function:敏感权限设置界面
 */
public interface IPermissionSettingView extends BaseView {

    /**
     * Shows whether the given permission is granted now.
     */
    void setPermissionStatus(PermissionUtil.Permission permission, boolean isEnable);
}
