/*
 * Shows a popup that announces the points gained from a task and offers two buttons. Before the
 * popup is shown, it posts MineRefreshEvent and MyIntegralEvent, so subscribers reload even if the
 * user never taps a button. Both buttons post an IntegralTaskEvent refresh, dismiss through
 * DialogUtil and log an analytics event. Each also finishes the calling activity, unless the call
 * came from the points page or the activity is MainActivity or OpenLoginActivity.
 */
package com.quarador.android.ouc.plugins.vip.myintegral;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.IntegralTaskEvent;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.event.MyIntegralEvent;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.OpenLoginActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskUtil;

import org.greenrobot.eventbus.EventBus;

public class MyIntegralDialogUtil {

    /**
     * Defaults isFromMyIntegral to false, so either button finishes the host activity unless it is
     * MainActivity or OpenLoginActivity.
     */
    public static void showIntegralDailog(Activity activity, String score, String taskName) {
        showIntegralDailog(activity, score, taskName, false);
    }

    public static void showIntegralDailog(Activity activity, String score, String taskName, boolean isFromMyIntegral) {
        // When ActivityUtil.containThisActivity returns false, nothing is shown and no refresh
        // events are posted.
        if (ActivityUtil.containThisActivity(activity)) {
            View view = View.inflate(activity, R.layout.dialog_integra_getsucc, null);
            TextView wzdl_tv = view.findViewById(R.id.dialog_integra_get_succ_wzdl_tv);
            TextView jxzrw_tv = view.findViewById(R.id.dialog_integra_get_succ_jxzrw_tv);

            TextView scores_tv = view.findViewById(R.id.dialog_integra_get_succ_scores);
            TextView msg_tv = view.findViewById(R.id.dialog_integra_get_succ_msg);
            // The score gets a leading plus, e.g. "5" becomes "+5"; taskName is shown as given.
            scores_tv.setText("+" + score);
            msg_tv.setText(taskName);
            iniEvent(activity, wzdl_tv, jxzrw_tv, isFromMyIntegral);
            MineRefreshEvent mineRefreshEvent = new MineRefreshEvent();
            mineRefreshEvent.setBBye(true);
            mineRefreshEvent.setName(true);
            EventBus.getDefault().post(mineRefreshEvent);
            EventBus.getDefault().post(new MyIntegralEvent(true));
            // The buttons close the dialog through the DialogUtil singleton's dismiss(), not
            // through this local reference.
            Dialog dialog = DialogUtil.getInstance().creatAlertDialog(activity, view, 270, 355);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key, so back does not close the dialog;
                    // other keys get default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //手机返回点击事件
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Attaches the two button handlers; activity and the flag are final because the anonymous
     * listeners capture them.
     */
    private static void iniEvent(final Activity activity, TextView wzdl_tv, TextView jxzrw_tv, final boolean isFromMyIntegral) {
        wzdl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralTaskEvent integralTaskEvent = new IntegralTaskEvent();
                integralTaskEvent.setRefresh(true);
                EventBus.getDefault().post(integralTaskEvent);
                DialogUtil.getInstance().dismiss();
                Tracker_Google.getInstance().addEvent("任务成功弹窗", "我知道了", "");
                // Two Wpnr events go through Event's default instance to targets named
                // AddProductShowActivity and ProductShowActivity; only this button sends them.
                Event.getDefault().preformEvent(new Wpnr("AddProductShowActivity", "AddProductShowActivity", true));
                Event.getDefault().preformEvent(new Wpnr("ProductShowActivity", "refrush_data", true));
                // For example, with the three-argument overload called from a task screen, the
                // task screen is finished when the user taps this button.
                if (!isFromMyIntegral && !(activity instanceof MainActivity) && !(activity instanceof OpenLoginActivity)) {
                    PrintLog.e("activity", " activity = " + activity.getLocalClassName());
                    activity.finish();
                }
            }
        });
        jxzrw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
                IntegralTaskEvent integralTaskEvent = new IntegralTaskEvent();
                integralTaskEvent.setRefresh(true);
                EventBus.getDefault().post(integralTaskEvent);
                // Opens the task screen from the host activity; the host is then finished under
                // the same condition as the other button.
                IntegralTaskUtil.toIntegralTask(activity);
                Tracker_Google.getInstance().addEvent("任务成功弹窗", "赚取积分", "");
                if (!isFromMyIntegral && !(activity instanceof MainActivity) && !(activity instanceof OpenLoginActivity)) {
                    activity.finish();
                }
            }
        });
    }
}
