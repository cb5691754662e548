/*
 * Dialog offering four share targets and a close button. The params arrive through apply from
 * ShareBuild.build. init looks up the views and regEvent attaches this dialog as their click
 * listener. Every click dismisses the dialog, which also fires the dismiss callback, and then a
 * target click hands its TYPE_ constant and the params to PerformShare.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogshare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.dialog.build.Product;

public class ShareDialog extends BaseDialog implements Product<ShareBuild.ShareParams>, View.OnClickListener {

    private View mQQ;
    private View mQZone;
    private View mWechat;
    private View mWechatMoments;
    private ShareBuild.ShareParams mShareParams;
    private View mCloseDialog;
    /**
     * PerformShare accepts only these four values and passes the chosen one to clickType.
     */
    public static final int TYPE_QQ = 1;//分享到QQ好友平台
    public static final int TYPE_QZONE = 2;//分享到QQ空间平台
    public static final int TYPE_WECHAT = 3;//分享到微信好友平台
    public static final int TYPE_WECHAT_MOMENTS = 4;//分享到微信朋友圈平台

    public interface ShareCallback {
        void shareSuccess(int position, String msg);

        void shareFailure(int position, String err);
    }

    public interface DismissCallback {
        void dismiss();
    }

    /**
     * Extends ShareCallback so one object receives both the chosen target and the share result.
     */
    public interface ShareClickCallback extends ShareCallback {
        void clickType(int position);
    }

    /**
     * Protected, so outside this package the dialog is meant to come from ShareBuild.build;
     * touching outside the dialog does not close it.
     */
    protected ShareDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void apply(ShareBuild.ShareParams object) {
        this.mShareParams = object;
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return R.layout.modulebase_dialog_share;
    }

    @Override
    public void init() {


        mQQ = findViewById(R.id.modulebase_dialog_share_ll_qq);
        mQZone = findViewById(R.id.modulebase_dialog_share_ll_qqzone);
        mWechat = findViewById(R.id.modulebase_dialog_share_ll_wechat);
        mWechatMoments = findViewById(R.id.modulebase_dialog_share_ll_wechat_moments);
        mCloseDialog = findViewById(R.id.modulebase_dialog_share_iv_close);

    }

    @Override
    public void regEvent() {
        // The null checks let a layout leave out any target or the close button.
        if (mQQ != null) mQQ.setOnClickListener(this);
        if (mQZone != null) mQZone.setOnClickListener(this);
        if (mWechat != null) mWechat.setOnClickListener(this);
        if (mWechatMoments != null) mWechatMoments.setOnClickListener(this);
        if (mCloseDialog != null) mCloseDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the DismissCallback runs before clickType, and the close button
        // needs no branch of its own.
        dismiss();
        int i = v.getId();
        // If apply was never called, mShareParams is null and PerformShare returns without
        // sharing.
        if (i == R.id.modulebase_dialog_share_ll_qq) {
            //QQ好友
            PerformShare.perfromShare(TYPE_QQ, mShareParams);
        } else if (i == R.id.modulebase_dialog_share_ll_qqzone) {
            //QQ空间
            PerformShare.perfromShare(TYPE_QZONE, mShareParams);
        } else if (i == R.id.modulebase_dialog_share_ll_wechat) {
            //微信好友
            PerformShare.perfromShare(TYPE_WECHAT, mShareParams);
        } else if (i == R.id.modulebase_dialog_share_ll_wechat_moments) {
            //微信朋友圈
            PerformShare.perfromShare(TYPE_WECHAT_MOMENTS, mShareParams);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Guarded because dismiss can run before apply has supplied the params.
        if (mShareParams != null && mShareParams.mDismissCallback != null) {
            mShareParams.mDismissCallback.dismiss();
        }
    }
}
