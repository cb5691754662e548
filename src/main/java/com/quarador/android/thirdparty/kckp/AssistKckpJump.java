/*
 * Decides how the user reaches KCKPGuideActivity. A non-Activity context gets a toast and nothing
 * opens. A per-user cached confirmation flag opens the guide at once, as does a non-empty ZYXX
 * value with manager zone "41". Any other user gets a yes/no dialog, and answering yes stores the
 * flag so later calls skip the dialog.
 */
package com.quarador.android.thirdparty.kckp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.thirdparty.kckp.activity.KCKPGuideActivity;

public class AssistKckpJump {
    /**
     * Cache key prefix; the current user id is appended so each account keeps its own confirmation
     * flag.
     */
    private static final String EXIT_JUMP_KCKP = "kckp_click";
    public static void beforeToJumpKckp(final Context cxt) {

        if (!(cxt instanceof Activity)) {
            AlertUtil.showToast("请使用Activity类型上下文");
            return;
        }
        if (CacheUtils.getBoolean(EXIT_JUMP_KCKP+ UserInfor.getInstance().getUserid(), false)) {
            cxt.startActivity(new Intent(cxt, KCKPGuideActivity.class));
            return;
        }

        String city = UserInfor.getInstance().getZYXX();
        String managerno = UserInfor.getInstance().getManagerzoneno();
        if (!TextUtils.isEmpty(city) && TextUtils.equals(managerno, "41")) {
            cxt.startActivity(new Intent(cxt, KCKPGuideActivity.class));
            return;
        }

        BbBuild bbBuild = new BbBuild();
        bbBuild.makeTitle("提示");
        bbBuild.makeContent("该功能仅对河南地区开放\n请确认您是否是河南用户");
        bbBuild.makeRightBtnText("是");
        bbBuild.makeLeftBtnText("否");
        bbBuild.makeVisibleLeftBtn(true);
        bbBuild.makeVisibleRightBtn(true);
        bbBuild.build(cxt).show();
        bbBuild.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {

            }

            @Override
            public void confrim() {
                CacheUtils.setBoolean(EXIT_JUMP_KCKP+ UserInfor.getInstance().getUserid(), true);
                Intent intent = new Intent(cxt, KCKPGuideActivity.class);
                cxt.startActivity(intent);
            }
        });
        // Only the dialog path reaches this event, since every direct jump returns earlier.
        Tracker_Google.getInstance().addEvent("homepage-全部功能","click-快处快赔","");
    }
}
