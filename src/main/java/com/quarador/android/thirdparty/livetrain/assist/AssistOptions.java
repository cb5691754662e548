/*
 * Static helpers that each build and show one two-button dialog through BbBuild, passing in the
 * caller's click listener so the caller decides what each button does.
 */
package com.quarador.android.thirdparty.livetrain.assist;

import android.content.Context;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

public final class AssistOptions {

    /**
     * Exit dialog whose title, body and button labels all come from string resources, with cancel
     * on the left and confirm on the right.
     */
    public static void performExit(Context context, Callback.BbDialogClickListener clickListener) {
        BbBuild build = new BbBuild();
        build.makeTitle(AppUtil.getString(R.string.string_hint));
        build.makeLeftBtnText(AppUtil.getString(R.string.string_cancle));
        build.makeRightBtnText(AppUtil.getString(R.string.string_confrim));
        build.makeContent(AppUtil.getString(R.string.string_load_content));
        build.makeClickListener(clickListener);
        build.build(context).show();
    }

    public static void beforeHintDialog(Context context, String url, Callback.BbDialogClickListener clickListener) {
        BbBuild build = new BbBuild();
        // The title depends on whether NetUtil reports Wi-Fi or mobile data, and the URL itself is
        // the body. Back is intercepted and cancel-on-outside-touch is turned off.
        build.makeTitle(NetUtil.isWIFI() ? "您当前使用WiFi" : "您当前使用移动数据流量");
        build.makeContent(url);
        build.makeRightBtnText("立即加载");
        build.makeLeftBtnText("取消");
        build.makeInterceptBack(true);
        build.makeCanceledOnTouchOutside(false);
        build.makeClickListener(clickListener);
        build.build(context).show();
    }
}
