/*
 * Shows course-related dialogs built with BbBuild: a prompt to complete the user's profile, a
 * mobile-data warning that gates a next step, and a course notice. Profile flags 0, 1 and 2 choose
 * both the message and the ARouter target screen. The network dialog is skipped, with toNext
 * called directly, when the device is not on mobile data or data-network study is allowed.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.assist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 课程辅助类
 * 该类职责：
 * 1.逻辑控制；
 * 2.消息提示等；
 */

public final class CourseHelper {

    /**
     * 前往完善信息.
     */
    public static void toCompleteProfileDialog(Context context, final int flag) {
        // A null context returns before anything is shown, so neither the dialog nor its analytics
        // events happen.
        if (null == context) {
            return;
        }
        // Unknown flags keep this default message. Flag 2 sets the same text explicitly.
        String content = AppUtil.getString(R.string.modulestudy_string_buycourse_complete_infor_before);
        switch (flag) {
            case 0:
                content = AppUtil.getString(R.string.modulestudy_string_buycourse_complete_infor_before_org_person);
                break;
            case 1:
                content = AppUtil.getString(R.string.modulestudy_string_buycourse_complete_infor_before_org);
                break;
            case 2:
                content = AppUtil.getString(R.string.modulestudy_string_buycourse_complete_infor_before);
                break;
            default:
                break;
        }
        final BbBuild build = new BbBuild();
        build.makeLeftBtnText(AppUtil.getString(R.string.modulestudy_string_talk_about_it_later));
        build.makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_complete_person_profile));
        build.makeContent(content);
        build.build(context).show();
        // Both buttons log an analytics event. On confirm, flags 0 and 1 route to the identity
        // page and flag 2 to the person-input page; any other flag only logs.
        build.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                Tracker_Google.getInstance().addEvent("完善信息弹窗", "以后再说", "");
            }

            @Override
            public void confrim() {
                switch (flag) {
                    case 0:
                    case 1:
                        ARouter.getInstance().build("/app/IdentityInfoActivity").navigation();
                        break;
                    case 2:
                        ARouter.getInstance().build("/app/InputPersonActivity").navigation();
                        break;
                    default:
                        break;
                }
                Tracker_Google.getInstance().addEvent("完善信息弹窗", "立即完善", "");
            }
        });
    }

    /**
     * Cancel reports onBack(true) only when transferComform equals Flag.TRANSFER_COURSE_VIDEO. For
     * example, TRANSFER_COURSE_DETAIL (0) gives onBack(false). With a null listener the dialog
     * still shows, but neither button does anything.
     */
    public static void showNetWorkStateDialog(Context context, final int transferComform, final Flag.OnNextListener listener) {
        if (netWorkComformWIFI()) {
            if (null != listener) {
                listener.toNext();
            }
            return;
        }

        // The null-context check comes after the network test, so toNext still runs on an
        // unprompted path even when context is null.
        if (null == context) return;
        final BbBuild build = new BbBuild();
        build.makeLeftBtnText(AppUtil.getString(R.string.modulestudy_string_dialog_cancle_btn));
        build.makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_dialog_confrim_btn));
        build.makeContent(AppUtil.getString(R.string.modulestudy_string_network_is_mobile));
        build.build(context).show();
        build.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                if (null == listener) return;
                listener.onBack(transferComform == Flag.TRANSFER_COURSE_VIDEO);
            }

            @Override
            public void confrim() {
                if (null == listener) return;
                listener.toNext();
            }
        });
    }

    public static void showDialogCourse(Context context, String courseMessage) {
        // A null or empty message shows nothing. Otherwise a left-aligned notice with text size 12
        // appears, with a single left button. Touching outside does not close it, and the back key
        // is intercepted.
        if (!TextUtils.isEmpty(courseMessage)) {
            BbBuild build = new BbBuild();
            build.makeTitle("各位学员");
            build.makeContent(courseMessage);
            build.makeContentGravity(Gravity.LEFT);
            build.makeContentTextSize(12);
            build.makeVisibleLeftBtn(true);
            build.makeLeftBtnText("我知道了");
            build.makeVisibleRightBtn(false);
            build.makeCanceledOnTouchOutside(false);
            build.makeInterceptBack(true);
            build.build(context).show();
        }
    }

    /**
     * True off mobile data. On mobile data it is true only when the allow setting is exactly "1";
     * for example "0" or null gives false, and the prompt appears.
     */
    private static boolean netWorkComformWIFI() {
        if (NetUtil.isMobileNet()) {
            return "1".equals(Control.getAllowDataNetStudy());
        }
        return true;
    }
}
