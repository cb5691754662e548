/*
 * Shows the check-in dialogs ClockIn asks for: a random-question dialog, or a tips dialog built
 * with BbBuild for face verification or photo upload. Each public method returns without showing
 * anything when the activity is null or finishing. None of these dialogs closes on a touch outside
 * it, so the user must answer through its own buttons.
 */
package com.quarador.android.clockin;

import android.app.Activity;

import com.quarador.android.clockin.exercises.RandomTopicDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;

public final class ClockInHelper {

    /**
     * The dialog reports back and continue through topicListener; ClockIn passes its cached
     * listener here.
     */
    public static void showRandomTopic(Activity activity, RandomTopicDialog.OnRandomTopicListener topicListener) {
        if (!checkHostState(activity)) return;
        RandomTopicDialog topicDialog = new RandomTopicDialog(activity);
        topicDialog.setCanceledOnTouchOutside(false);
        topicDialog.setTopicListener(topicListener);
        topicDialog.show();

    }

    public static void showFaceTopic(Activity activity,
                                     Callback.BbDialogBackListener backListener,
                                     Callback.BbDialogConfirmListener confirmListener) {
        if (!checkHostState(activity)) return;
        showTipsDialog(activity, R.string.moduleclockin_string_do_excrcises_tips,
                R.string.moduleclockin_string_dialog_face_verify,
                R.string.moduleclockin_string_dialog_btn_confirm, backListener, confirmListener);
    }

    public static void showUploadFacePhotoTopic(Activity activity,
                                          Callback.BbDialogBackListener backListener,
                                          Callback.BbDialogConfirmListener confirmListener) {
        if (!checkHostState(activity)) return;
        showTipsDialog(activity, R.string.moduleclockin_string_clock_in_title,
                R.string.moduleclockin_string_clock_in_content,
                R.string.moduleclockin_string_clock_in_confirm, backListener, confirmListener);
    }

    /**
     * Back presses are intercepted and passed to backListener; confirmId labels the right button,
     * which triggers confirmListener.
     */
    private static void showTipsDialog(Activity activity, int titleId, int contentId, int confirmId,
                                       Callback.BbDialogBackListener backListener,
                                       Callback.BbDialogConfirmListener confirmListener) {
        new BbBuild()
                .makeTitle(titleId)
                .makeContent(contentId)
                .makeInterceptBack(true)
                .makeBackListener(backListener)
                .makeRightBtnText(confirmId)
                .makeConfirmListener(confirmListener)
                .makeCanceledOnTouchOutside(false)
                .build(activity)
                .show();
    }

    /**
     * True only for a non-null activity that is not finishing.
     */
    private static boolean checkHostState(Activity activity) {
        return !(activity == null || activity.isFinishing());
    }


}
