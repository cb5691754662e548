/*
 * Gives Weex JavaScript three native dialogs: a custom alert with one to three buttons that
 * reports the tapped index, a code entry dialog that returns the typed code, and an exam monitor
 * notice. The monitor notice is kept in wxMonitorDialog and cannot be cancelled by the user, so it
 * stays open until JavaScript calls wxMonitorEnabledAlert to dismiss it. Layouts come from app
 * resources, and the code entry and monitor dialogs are built by DialogUtil.
 */
package com.briremex.weex.module;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.briremex.R;
import com.briremex.ui.LECustomDialog;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.briremex.util.ImageUtil;
import com.briremex.util.ScreenUnit;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tuo.customview.VerificationCodeView;

public class LEAlertModule extends WXModule {

    /**
     * Only the latest custom alert is kept, so a new call can dismiss an earlier one that is still
     * on screen.
     */
    private LECustomDialog customDialog;

    /**
     * 显示自定义对话框
     *
     * @param title     标题
     * @param desc      内容
     * @param buttons   按钮文字
     * @param callback  回调点击的按钮序号
     */
    @JSMethod(uiThread = true)
    public void showCustomAlert(String title, String desc, String buttons[], final JSCallback callback) {
        // With no button text there is nothing to show, and the callback is never called.
        if (buttons == null || buttons.length == 0) {
            return;
        }
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        // The button count picks the constructor: five labels use only the first three, two labels
        // use the two-button form, and one label uses the single-button form.
        if (buttons != null && buttons.length >= 3) {
            customDialog = new LECustomDialog(mWXSDKInstance.getContext(), title, desc, buttons[0], buttons[1], buttons[2]);
        } else if (buttons != null && buttons.length >= 2) {
            customDialog = new LECustomDialog(mWXSDKInstance.getContext(), title, desc, buttons[0], buttons[1]);
        } else {
            customDialog = new LECustomDialog(mWXSDKInstance.getContext(), title, desc, buttons[0]);
        }
        customDialog.setAllBtnTextColor(Color.parseColor("#FFA200"));
        customDialog.setCanceledOnTouchOutside(false);
        if (customDialog != null) {
            customDialog.setOnClickCustomDialogListener(new LECustomDialog.OnClickCustomDialogListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    if (callback != null) {
                        // The tapped button's index is serialized to JSON and sent with a one-shot
                        // invoke.
                        callback.invoke(JSONSerializer.getInstance().Serialize(which));
                    }
                }
            });
            customDialog.show();
        }
    }

    @JSMethod(uiThread = true)
    public void showCodeInput(String title, String buttons[], final JSCallback callback){
        if (buttons == null || buttons.length == 0) {
            return;
        }
        View view = View.inflate(mWXSDKInstance.getContext(), R.layout.dialog_exam_code, null);
        Dialog dialog = DialogUtil.getInstance().creatAlertDialog(mWXSDKInstance.getContext(), view, 300, 187);
        VerificationCodeView icv_code = view.findViewById(R.id.icv_code);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        String confirmText = buttons[0];
        tvTitle.setText(title);
        tvConfirm.setText(confirmText);
        // Closing sends nothing to JavaScript.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read only when confirm is tapped; with a null callback the tap does
                // nothing and the dialog stays open.
                if (callback != null) {
                    String inputContent = icv_code.getInputContent();
                    callback.invoke(inputContent);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared by the disabled and enabled calls, so the second call can find the dialog the first
     * one made.
     */
    private Dialog wxMonitorDialog;

    @JSMethod(uiThread = true)
    public void wxMonitorDesabledAlert(EntityBean entityBean, final JSCallback callback) {
        View view = View.inflate(mWXSDKInstance.getContext(), R.layout.dialog_exam_wx_monitor, null);
        wxMonitorDialog = DialogUtil.getInstance().creatAlertDialog(mWXSDKInstance.getContext(), view, -1, -2);
        wxMonitorDialog.setCanceledOnTouchOutside(false);
        wxMonitorDialog.setCancelable(false);
        ImageView ivCode = view.findViewById(R.id.iv_code);
        String examId = entityBean.getString("examid");
        String monitorMsg = entityBean.getString("monitormsg");
        TextView tvContent = view.findViewById(R.id.tv_content);
        // An empty or missing message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(monitorMsg)) {
            tvContent.setText(monitorMsg);
        }
        // Strips the API path from BaseExamUrl to get the server base, so both X/restservices/api/
        // and X/restservices/api become X.
        String ip = UrlConstants.BaseExamUrl.replace("/restservices/api/", "").replace("/restservices/api", "");
        // The image is generated from the exam code URL with examid, that base and comfrom=app as
        // query parameters, sized ScreenUnit.dip2px(50) on each side.
        Bitmap bitmap = ImageUtil.generateBitmap(UrlConstants.WxExamCodeUrl + "?examid=" + examId + "&ip=" + ip + "&comfrom=app", ScreenUnit.dip2px(50), ScreenUnit.dip2px(50));
        ivCode.setBackground(new BitmapDrawable(AppUtil.getResources(), bitmap));
    }


    @JSMethod(uiThread = true)
    public void wxMonitorEnabledAlert(JSCallback callback) {
        // Does nothing when no monitor dialog exists or when it has already closed.
        if (wxMonitorDialog != null && wxMonitorDialog.isShowing()) {
            wxMonitorDialog.dismiss();
        }

    }
}
