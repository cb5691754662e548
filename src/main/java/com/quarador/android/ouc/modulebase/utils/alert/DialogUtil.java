/*
 * Holds at most one custom-layout dialog in a process-wide singleton. creatAlertDialog dismisses
 * any showing dialog, shows a new one with the module's dialog style, then sizes its content view;
 * dismiss closes and forgets it. A dismiss listener clears mDialog only when the dialog being
 * dismissed is still the current one, so closing an older dialog cannot drop the reference to a
 * newer one.
 */
package com.quarador.android.ouc.modulebase.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 对话框 调用工具类
 * 单例实现
 */
@Deprecated
public class DialogUtil {

    private Dialog mDialog;
    private static final DialogUtil dialogUtil = new DialogUtil();

    public static DialogUtil getInstance(){
        return dialogUtil;
    }

    private DialogUtil(){}


    public void dismiss(){
        if (mDialog != null && mDialog.isShowing()){
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        // Cleared even when dismiss throws, so the next creatAlertDialog starts fresh.
        mDialog = null;
    }



    /******************************************* Alert Dialog *********************************************************/
    @Deprecated
    public Dialog creatAlertDialog(Context context, View view, int width, int height) {

        if (mDialog != null && mDialog.isShowing()){
            dismiss();
        }

        mDialog = new Dialog(context, R.style.ModuleBase_Dialog_VideoList_Style);

        // show() runs before the content view is set, so a dead context shows up as an exception
        // here; on failure no view, background or touch setting is applied, yet the dialog is
        // still returned.
        boolean isNotBadContext = true;
        try {
            // 上下文失效时 show 会抛出异常
            mDialog.show();
        } catch (Exception e) {
            isNotBadContext = false;

            StrictConsts.releaseExceptionCatch(e);
        }

        if (isNotBadContext) {
            // The sizes pass through ScreenUnit.dip2px before use, so callers give them in dp
            // rather than pixels.
            width = ScreenUnit.dip2px(context, width);
            height = ScreenUnit.dip2px(context, height);

            mDialog.getWindow().setContentView(view, new ViewGroup.LayoutParams(width, height));
            // 必须 调用才能 生效背景颜色
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 设置点击 外部是否隐藏弹框
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });

        return mDialog;
    }

}
