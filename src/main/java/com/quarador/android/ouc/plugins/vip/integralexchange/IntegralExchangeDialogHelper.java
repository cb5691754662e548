/*
 * Builds three points-exchange dialogs from one shared layout, filling its tips, cancel and
 * confirm text for each case, and shows them through the DialogUtil singleton with the same size
 * arguments. The two exchange prompts differ only in the tips wording. On confirm they close the
 * dialog and pass the goods id and type to the caller's ToIntegralExchangeListener. The
 * not-enough-points dialog instead opens the points task screen on confirm. When its host is
 * VipCenterActivity, it changes the cancel label and records a Google tracking event for either
 * button.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.view.View;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;

public class IntegralExchangeDialogHelper {
    /**
     * 兑换提示Dialog
     */
    public static void toShowIntegralExchangeDialog(final BaseActivity activity, final String goodsid, final String goodstype, String score, final ToIntegralExchangeListener listener) {
        View dialogView = View.inflate(activity, R.layout.dialog_integralexchange, null);
        final TextView cancle = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_cancle);
        final TextView confirm = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_confirm);
        TextView tips = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_tips);

        cancle.setText("取消");
        confirm.setText("确认");
        tips.setText("兑换该皮肤需要消耗" + score + "积分");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is never called on this path.
                DialogUtil.getInstance().dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, and a null listener turns confirm
                // into a plain close.
                DialogUtil.getInstance().dismiss();
                if (listener != null) {
                    listener.toIntegralExchange(goodsid, goodstype);
                }
            }
        });

        DialogUtil.getInstance().creatAlertDialog(activity, dialogView, 266, 171);
    }


    /**
     * 积分不足Dialog
     */
    public static void showIntegralnotenoughtDialog(final BaseActivity activity) {
        View dialogView = View.inflate(activity, R.layout.dialog_integralexchange, null);
        final TextView cancle = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_cancle);
        final TextView confirm = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_confirm);
        final TextView tips = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_tips);

        // Inside VipCenterActivity the cancel button reads as an acknowledgement and its taps are
        // tracked; other hosts get a plain cancel label and no tracking.
        if (activity instanceof VipCenterActivity) {
            cancle.setText("我知道了");
        } else {
            cancle.setText("取消");
        }
        confirm.setText("去赚积分");
        tips.setText("您当前积分不足\n赶紧去赚取积分吧");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
                if (activity instanceof VipCenterActivity) {
                    addGoogleEvent("mine-会员中心",
                            "click-我知道了",
                            "积分不足弹窗");
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
                // Navigation starts after the dismiss, and the tracking event below is sent only
                // for VipCenterActivity hosts.
                IntegralTaskUtil.toIntegralTask(activity);

                if (activity instanceof VipCenterActivity) {
                    addGoogleEvent("mine-会员中心",
                            "click-去赚取积分",
                            "积分不足弹窗");
                }
            }
        });

        DialogUtil.getInstance().creatAlertDialog(activity, dialogView, 266, 171);
    }


    /**
     * 兑换提示Dialog  仅限勋章
     */
    public static void toShowIntegralExchangexzDialog(final BaseActivity activity, final String goodsid, final String goodstype, String score, final ToIntegralExchangeListener listener) {
        View dialogView = View.inflate(activity, R.layout.dialog_integralexchange, null);
        final TextView cancle = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_cancle);
        final TextView confirm = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_confirm);
        TextView tips = (TextView) dialogView.findViewById(R.id.dialog_integralexchange_tips);

        cancle.setText("取消");
        confirm.setText("确认");
        tips.setText("兑换该勋章需要消耗" + score + "积分");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
                if (listener != null) {
                    listener.toIntegralExchange(goodsid, goodstype);
                }
            }
        });

        DialogUtil.getInstance().creatAlertDialog(activity, dialogView, 266, 171);
    }


    /**
     * Package-private, so only classes in this package can supply a callback to the exchange
     * prompts.
     */
    interface ToIntegralExchangeListener {
        void toIntegralExchange(String goodsid, String goodstype);
    }


    /**
     * Thin wrapper over the Tracker_Google singleton; the click handlers pass category, action and
     * label in that order.
     */
    private static void addGoogleEvent(String category, String action, String lable) {
        Tracker_Google.getInstance().addEvent(category, action, lable);
    }
}
