/*
 * Gates entry to TrainDetailsActivity. A cached per-user flag, or a ZYXX value equal to the fixed
 * code, opens the activity at once. Otherwise a yes/no dialog asks the user to confirm they are in
 * the region the feature serves, and "yes" stores the flag so later calls skip the dialog. A
 * context that is not an Activity gets only a toast.
 */
package com.quarador.moduletrainreport.assistjump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.moduletrainreport.activity.TrainDetailsActivity;

public class AssistReportJump {
    /**
     * Prefix of the cache key. The user id is appended, so each user on the device keeps a
     * separate flag.
     */
    private static final String EXTRA_REPORT = "xxpx_click";

    public static void toJumpReport(final Context cxt) {
        if (cxt instanceof Activity) {
            // The default is false, so a user with no stored flag falls through to the ZYXX check.
            boolean click = CacheUtils.getBoolean(EXTRA_REPORT + UserInfor.getInstance().getUserid(), false);
            if (click) {//点过就可以直接进入
                Intent intent = new Intent(cxt, TrainDetailsActivity.class);
                cxt.startActivity(intent);
                return;
            }
            String zyxx = UserInfor.getInstance().getZYXX();

            UserInfor.getInstance().getManagerzoneno();

            // This path opens the activity without setting the cached flag, so the check runs
            // again on the next call.
            if (TextUtils.equals(zyxx, "110000000000")) {
                cxt.startActivity(new Intent(cxt, TrainDetailsActivity.class));
            } else {
                //bb 框
                BbBuild build = new BbBuild();
                build.makeTitle("提示");
                build.makeContent("该功能仅对北京地区开放\n请确认您是否是北京用户");
                build.makeRightBtnText("是");
                build.makeLeftBtnText("否");
                build.makeVisibleLeftBtn(true);
                build.makeVisibleRightBtn(true);
                build.build(cxt).show();
                build.makeClickListener(new Callback.BbDialogClickListener() {
                    @Override
                    public void confrim() {
                        // The flag is written before the activity starts, so the next call takes
                        // the early return above.
                        CacheUtils.setBoolean(EXTRA_REPORT + UserInfor.getInstance().getUserid(), true);
                        Intent intent = new Intent(cxt, TrainDetailsActivity.class);
                        cxt.startActivity(intent);
                    }

                    // "No" does nothing: the flag stays unset and the dialog shows again on the
                    // next call.
                    @Override
                    public void cancle() {
                    }
                });
            }

        } else {
            AlertUtil.showToast("请使用Activity类型上下文");
        }
    }
}
