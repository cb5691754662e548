/*
 * Builds the home-page sign-in prompt and exposes it through DialogPriority. showSignDialog
 * inflates the layout, fills texts and the background from SignData, wires the two buttons to
 * SignListener, and creates a hidden dialog. show, dismiss and the listener setters all use that
 * dialog, so showSignDialog must run first. dismiss stores whether the dialog was crowded out so
 * the dismiss listener can pass the flag on.
 */
package com.quarador.android.tab.home.dialoghelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.tab.home.dialoghelper.priority.DialogPriority;

/**
 * <pre>
 *     desc   : 签到弹窗
 * </pre>
 */
public class SignDialog implements DialogPriority {

    /**
     * 是否是挤走
     */
    private boolean isCrowdOut;

    private Dialog signDialog;


    @Override
    public void show() {
        signDialog.show();
    }

    @Override
    public void dismiss(boolean isCrowdOut) {
        // Set before dismissing because the wrapped listener reads it when the dismiss callback
        // fires.
        this.isCrowdOut = isCrowdOut;
        signDialog.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Adapts the DialogPriority listener to the platform callback, adding the stored crowd-out
        // flag.
        signDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(isCrowdOut);
            }
        });
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        signDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
    }

    public Dialog showSignDialog(Context context, SignData signData, final SignListener listener) {
        View signView = View.inflate(context, R.layout.dialog_home_tosign, null);
        ImageView ivSign = (ImageView) signView.findViewById(R.id.dialog_home_sign_iv);

        final TextView tvWzdl = (TextView) signView.findViewById(R.id.dialog_home_sign_wzdl_tv);
        TextView tvMsqd = (TextView) signView.findViewById(R.id.dialog_home_sign_msqd_tv);
        TextView tvJf = (TextView) signView.findViewById(R.id.dialog_sign_home_jf_tv);
        TextView tvJf2 = (TextView) signView.findViewById(R.id.dialog_sign_home_jf_tv2);
        // Both buttons only notify the listener and never close the dialog themselves; with a null
        // listener, taps do nothing.
        tvWzdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });

        tvMsqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNext();
                }
            }
        });

        TextView tvTv1 = (TextView) signView.findViewById(R.id.dialog_home_sign_tv1);
        TextView tvTv2 = (TextView) signView.findViewById(R.id.dialog_home_sign_tv2);

        StringBuilder sb = new StringBuilder();

        //根据返回的签到状态显示布局和背景
        if ("0".equals(signData.mPlanstate)) {
            // 未签到
            tvJf.setVisibility(View.VISIBLE);
            // In the not-signed-in branch, the points views are made visible; with a score of "5",
            // tvJf reads "+5".
            tvJf2.setVisibility(View.VISIBLE);
            ivSign.setBackgroundResource(R.drawable.bg_home_alert_succes_normal);
            tvTv1.setText("您今天还未签到哦");
            sb.append("+");
            sb.append(signData.mAcquiredscore);
            tvJf.setText(sb.toString());
        } else if ("1".equals(signData.mPlanstate)) {
            ivSign.setBackgroundResource(R.drawable.bg_home_alert_succes3);
            sb.append("今日签到");
            sb.append("+");
            sb.append(signData.mAcquiredscore);
            sb.append("积分");
            tvTv1.setText(sb.toString());
        }
        //显示签到人数
        if ("0".equals(signData.mQdcounts)) {
            tvTv2.setText("今日0位用户已签到，马上签到抢沙发");
        } else {
            // The builder still holds the score text from above, so it must be cleared before
            // building the count line; a count of "12" yields 今天12位用户已签到.
            sb.setLength(0);
            tvTv2.setText(sb.append("今天").append(signData.mQdcounts).append("位用户已签到").toString());
        }

        // When iscqremind is set, cqremind replaces the count line entirely, whatever the count
        // was.
        if (signData.iscqremind) {
            tvTv2.setText(signData.cqremind);
        }


        signDialog = DialogUtil.getInstance().creatAlertDialog(context, signView, 270, 355);
        // The dialog is created hidden; nothing shows until show() is called.
        signDialog.dismiss();

        return signDialog;
    }

    @Override
    public boolean isCanShow() {
        // Always reports showable, since no condition gates the sign-in prompt.
        return true;
    }


    public static class SignData {
        public boolean iscqremind;
        public String cqremind;
        public String mPlanstate;//planstate		签到状态 0-尚未签到 1-已经签到
        public String mQdstate;
        public String mAcquiredscore;//签到获取的积分
        public String mQdcounts;//签到人数
    }

    public interface SignListener {
        /**
         * 稍微再来
         */
        void onCancle();

        /**
         * 确定
         */
        void onNext();
    }
}
