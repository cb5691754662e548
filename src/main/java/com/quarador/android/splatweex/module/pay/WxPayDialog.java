/*
 * Shows a two-button dialog asking whether the payment went through and passes the choice to a
 * WxPayResultListener. createWxDialog builds the dialog, sets the listener and shows it. init
 * wires both buttons to the dialog's own onClick, which closes the dialog before calling onPayment
 * or onCancle.
 */
package com.quarador.android.splatweex.module.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.briremex.R;

public class WxPayDialog extends BaseDialog implements View.OnClickListener {

    public interface WxPayResultListener {
        void onPayment();

        void onCancle();
    }

    public static void createWxDialog(Context context, WxPayResultListener l) {
        WxPayDialog dialog = new WxPayDialog(context);
        dialog.setPayListener(l);
        dialog.show();
    }

    public WxPayDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
    }

    @Override
    public void init() {
        mTvCancle = findViewById(com.quarador.android.ouc.R.id.tv_cancle_dialog_wx_pay);
        mTvConfirm = findViewById(com.quarador.android.ouc.R.id.tv_confirm_dialog_wx_pay);

        mTvConfirm.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return com.quarador.android.ouc.R.layout.dialog_wxpay;
    }

    @Override
    public void regEvent() {}

    /**
     * onClick reads the field at click time, so the listener can be set any time before a button
     * is pressed.
     */
    public void setPayListener(WxPayResultListener l) {
        mCallback = l;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for either button, so the listener runs with the dialog already closed;
        // with a null listener a click only closes it.
        dismiss();
        if (v.getId() == com.quarador.android.ouc.R.id.tv_cancle_dialog_wx_pay) {
            if (mCallback != null) {
                mCallback.onCancle();
            }
        } else if (v.getId() == com.quarador.android.ouc.R.id.tv_confirm_dialog_wx_pay) {
            if (mCallback != null) {
                mCallback.onPayment();
            }
        }
    }

    private WxPayResultListener mCallback;
    private TextView mTvCancle;
    private TextView mTvConfirm;
}
