/*
 * Wraps a home-page advertisement dialog behind the DialogPriority interface: a swipeable
 * ManualSwitchView of image beans with a close icon. showAdDialog must run first because it
 * creates signDialog, which show, dismiss and both listener setters dereference. dismiss records
 * whether the dialog was crowded out, and the dismiss-listener wrapper passes that flag on.
 */
package com.quarador.android.tab.home.dialoghelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.ManualSwitchView;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.ManualViewAdapter;
import com.quarador.android.tab.home.dialoghelper.priority.DialogPriority;

/**
 * <pre>
 *     desc   : 首页广告
 * </pre>
 */
public class HomeAdImgDialog implements DialogPriority {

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
        // Set before dismissing because the wrapped OnDismissListener reads this field when the
        // dismiss callback fires.
        this.isCrowdOut = isCrowdOut;
        signDialog.dismiss();
        // Also asks the shared DialogUtil to dismiss, in addition to this dialog's own dismiss.
        DialogUtil.getInstance().dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // The DialogPriority listener is adapted to the platform callback, adding the stored
        // crowd-out flag.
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

    public Dialog showAdDialog(Context cxt, AdData adData, final AdListener listener) {
        View adView = View.inflate(cxt, R.layout.dialog_study_ad, null);
        ManualSwitchView msv = (ManualSwitchView) adView.findViewById(R.id.msv_study_ad);
        msv.setSelectPoint(com.briremex.R.drawable.modulebase_point_selected_orange);
        msv.setNormalPoint(com.briremex.R.drawable.modulebase_point_normal_f5);
        msv.setData(adData.beans);
        msv.setBannerClickListener(new ManualViewAdapter.BannerItemClickListener<EntityBean>() {
            @Override
            public void onBannerItemClick(EntityBean t) {
                // A banner tap routes through JumpRouter2 with the dialog's context and leaves the
                // dialog open.
                JumpRouter2.jump(cxt, t);
            }
        });
        ImageView ivClose = (ImageView) adView.findViewById(R.id.iv_ad_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.close();
                }
            }
        });
        signDialog = DialogUtil.getInstance().creatAlertDialog(cxt, adView, 360, 580);
        // The dialog is created hidden and appears only when show() is called.
        signDialog.dismiss();

        return signDialog;
    }

    @Override
    public boolean isCanShow() {
        // Always reports showable, since no condition gates this ad.
        return true;
    }

    public static class AdData {
        public EntityBean[] beans;
    }

    public interface AdListener {
        void onNext();
        void close();
    }
}
