/*
 * Tells whether the payment app can be opened and, if not, shows a one-button notice. The check
 * only resolves an intent and launches nothing.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public final class CheckInstallAlibb {

    /**
     * VIEW URI in the payment app's own scheme; resolving it finds whether any installed activity
     * handles it.
     */
    public static final String ALP_INSTALL_ACTION = "alipays://platformapi/startApp";

    /**
     * Returns true only when PackageManager resolves an activity for a VIEW intent on that URI.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse(ALP_INSTALL_ACTION);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * The right button is hidden, so the left button and the cancel listener are what the caller
     * hears back from.
     */
    public static void showUnInstalledAlibbDialog(Context context, Callback.BbDialogCancleListener listener) {
        BbBuild bbBuild = new BbBuild();
        bbBuild.makeTitle(AppUtil.getString(R.string.title_dialog_uninstall_text))
                .makeContent(AppUtil.getString(R.string.dialog_uninstall_content_text))
                .makeLeftBtnText(AppUtil.getString(R.string.dialog_uninstall_cancle_text))
                .makeVisibleRightBtn(false)
                .makeCancleListener(listener)
                .build(context)
                .show();
    }
}
