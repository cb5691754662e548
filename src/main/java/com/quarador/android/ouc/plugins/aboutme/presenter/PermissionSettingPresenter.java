package com.quarador.android.ouc.plugins.aboutme.presenter;

import android.app.Activity;

import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.plugins.aboutme.view.IPermissionSettingView;

/**
 * function:敏感权限设置
 */
public class PermissionSettingPresenter extends BasePresenter<IPermissionSettingView> {

    @Override
    protected void init() {
    }

    /**
     * Asks PermissionUtil for the permission. An already granted one is shown as granted at once;
     * otherwise the result comes back through the activity's onRequestPermissionsResult.
     */
    public void requestPermission(Activity activity, final PermissionUtil.Permission permission, String title, String hint) {
        PermissionUtil.getInstance().requestPermission(activity, permission, title, hint, new PermissionUtil.PermissionCallBack() {
            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.setPermissionStatus(permission, true);
                }
            }

            @Override
            public void onDenied() {
                if (mView != null) {
                    mView.setPermissionStatus(permission, false);
                }
            }
        });
    }

    /**
     * 检测权限状态
     */
    public void checkPermission(PermissionUtil.Permission permission) {
        if (mView != null) {
            mView.setPermissionStatus(permission, PermissionUtil.getInstance().hasPermission(mContext, permission.getPermission()));
        }
    }
}
