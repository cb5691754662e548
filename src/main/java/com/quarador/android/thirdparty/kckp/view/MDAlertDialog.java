package com.quarador.android.thirdparty.kckp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quarador.android.thirdparty.kckp.kckpinterface.DialogOnClickListener;

/**
 * 提示框：标题、内容、左右两个按钮，按钮点击交给 DialogOnClickListener（点击后对话框关闭）
 */
public class MDAlertDialog {

    private final AlertDialog mDialog;

    private MDAlertDialog(final Builder builder) {
        AlertDialog.Builder b = new AlertDialog.Builder(builder.mContext)
                .setMessage(builder.mContentText)
                .setCancelable(false)
                .setNegativeButton(builder.mLeftButtonText, null)
                .setPositiveButton(builder.mRightButtonText, null);
        if (!TextUtils.isEmpty(builder.mTitleText)) {
            b.setTitle(builder.mTitleText);
        }
        mDialog = b.create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    mDialog.dismiss();
                    if (builder.mListener != null) {
                        builder.mListener.clickLeftButton(v);
                    }
                });
                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    mDialog.dismiss();
                    if (builder.mListener != null) {
                        builder.mListener.clickRightButton(v);
                    }
                });
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private String mTitleText;
        private String mContentText;
        private String mLeftButtonText = "取消";
        private String mRightButtonText = "确定";
        private DialogOnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            mContentText = contentText;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            mLeftButtonText = leftButtonText;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            mRightButtonText = rightButtonText;
            return this;
        }

        public Builder setOnclickListener(DialogOnClickListener listener) {
            mListener = listener;
            return this;
        }

        public MDAlertDialog build() {
            return new MDAlertDialog(this);
        }
    }
}
