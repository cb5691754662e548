/*
 * Explains why a permission is needed and offers to open system settings so the user can grant it.
 * The Builder collects the activity, explanation text and request code, then the private
 * constructor inflates a fixed-size layout, fills in the text and wires both buttons. Confirm
 * opens the app's settings page for a result, and cancel only closes the dialog.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogpermission;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private View mView;
    private TextView mTvConfirm, mTvCancel,mTvmsg;
    private Activity mActivity;
    private String mRationale;
    private int mRequestCode;

    /**
     * Fields must be set before initView and initData run, because inflation uses mActivity and
     * the message text reads mRationale.
     */
    private PermissionDialog(Activity activity, String rationale, int requestCode) {
        this(activity, R.style.ModuleBase_Dialog_VideoList_Style);
        this.mRationale = rationale;
        this.mRequestCode = requestCode;
        this.mActivity = activity;
        initView();
        initData();
        initEvent();
    }

    private PermissionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * 266 by 191 dp are converted to pixels for the current screen density, giving the dialog a
     * fixed size regardless of how long the text is.
     */
    private void initView() {
        mView = View.inflate(mActivity, R.layout.dialog_permission, null);
        mTvConfirm =  mView.findViewById(R.id.dialog_permission_confirm);
        mTvCancel =  mView.findViewById(R.id.dialog_permission_cancel);
        mTvmsg =  mView.findViewById(R.id.dialog_permission_msg);
        int width = ScreenUnit.dip2px(mActivity, 266);
        int height = ScreenUnit.dip2px(mActivity, 191);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(width, height);
        setContentView(mView, params);
    }

    private void initData() {
        mTvmsg.setText(mRationale);
    }

    private void initEvent() {
        setCanceledOnTouchOutside(false);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }


    /**
     * The dialog is dismissed before any branch, so both buttons close it. From API 23 the app's
     * own details page opens with mRequestCode so the activity can check again on return; below
     * that, the general settings screen opens without a result.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        dismiss();
        if (vid == R.id.dialog_permission_confirm) {//确定，去开启权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                intent.setData(uri);
                mActivity.startActivityForResult(intent, mRequestCode);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mActivity.startActivity(intent);
            }
        } else if (vid == R.id.dialog_permission_cancel) {

        }
    }

    /**
     * The request code defaults to 0 unless setRequestCode is called before build.
     */
    public static class Builder {
        private final Activity mActivity;
        private final String mRationale;
        private int mRequestCode;

        public Builder(Activity activity, String rationale) {
            this.mActivity = activity;
            this.mRationale = rationale;
        }

        public Builder setRequestCode(int requestCode) {
            this.mRequestCode = requestCode;
            return this;
        }

        public PermissionDialog build() {
            return new PermissionDialog(mActivity, mRationale, mRequestCode);
        }
    }
}
