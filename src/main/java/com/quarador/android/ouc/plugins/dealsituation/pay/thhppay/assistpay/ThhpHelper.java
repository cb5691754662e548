/*
 * Shows a two-button payment dialog built from texts the caller supplies and forwards button
 * clicks to the given listener.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay;

import android.content.Context;

import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;

public final class ThhpHelper {

    /**
     * Text holder whose fields go to the builder as they are, null included.
     */
    public static class ThhpParams{
        public String mTitle;
        public String mContent;
        public String mLeftText;
        public String mRightText;
    }

    /**
     * Returns without showing anything when params is null. The builder is set with
     * makeInterceptBack(true) and makeCanceledOnTouchOutside(false).
     */
    public static void createPayDialog(Context context, ThhpParams params, Callback.BbDialogClickListener listener){
        if (params == null){
            return;
        }
        BbBuild bbBuild = new BbBuild();
        bbBuild.makeTitle(params.mTitle)
                .makeContent(params.mContent)
                .makeLeftBtnText(params.mLeftText)
                .makeRightBtnText(params.mRightText)
                .makeInterceptBack(true)
                .makeCanceledOnTouchOutside(false)
                .makeClickListener(listener)
                .build(context)
                .show();
    }

}
