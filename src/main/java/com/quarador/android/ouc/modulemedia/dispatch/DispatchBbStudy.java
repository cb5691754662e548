/*
 * Sends a learning item to its screen. checkNetStateAndNext shows a network-state dialog, and when
 * the user goes on it marks the params and calls dispatchStudyAndEntry. That method drops null
 * input, stops on an empty mCwidStyle with a toast, and passes the params to
 * EntryStudyBefore.entryStudy. The nested RealDispatch maps mCwidStyle to an Activity class and
 * starts it for a result, with the params in a Bundle.
 */
package com.quarador.android.ouc.modulemedia.dispatch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulemedia.EntryStudyBefore;
import com.quarador.android.ouc.modulemedia.assist.CourseHelper;
import com.quarador.android.ouc.modulemedia.assist.Flag;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.VideoActivity;

/** 学习类型调度 */
public final class DispatchBbStudy {
    private static final String TAG = "DispatchBbStudy";

    /** 检测网络状态并跳转
     * @param params 学习参数
     * @param cxt 需要context来传递 */
    public static void checkNetStateAndNext(final Context cxt,final VideoParams params) {
        CourseHelper.showNetWorkStateDialog(cxt, Flag.TRANSFER_COURSE_DETAIL, new Flag.OnNextListener() {
            @Override
            public void onBack(boolean isBack) {

            }

            @Override
            public void toNext() {
                // The flag is set on the params before dispatching, so it travels with them into
                // the study entry.
                params.mDataNet = true;
                DispatchBbStudy.dispatchStudyAndEntry(cxt,params);
            }
        });
    }

    /** 判断学习类型并调度
     * @param params 需要的参数 */
    public static void dispatchStudyAndEntry(Context context, VideoParams params) {

            if (context == null || params == null)
                return;

            String cwidStyle = params.mCwidStyle;
            // TextUtils.isEmpty treats null and "" alike, so the toast shows either an empty value
            // or the text "null".
            if (TextUtils.isEmpty(cwidStyle)) {
                AlertUtil.showToast("课件类型异常：未知的课件类型，cwidStyle：" + cwidStyle);
                return;
            }

        EntryStudyBefore.entryStudy(params);

    }

    private static class RealDispatch {

        private static void realDispatchStudy(Context context, VideoParams params) {

            // A null class means the style has no screen here, so the user gets a toast and
            // nothing starts.
            Class<? extends Activity> targetClazz = dispatchStudyTarget(context, params);
            if (targetClazz == null) {
                AlertUtil.showToast("课件类型异常：未找到对应学习类型");
                return;
            }

            entryStudy(context, targetClazz, params);
        }

        private static Class<? extends Activity> dispatchStudyTarget(Context context, VideoParams params) {

            Class<? extends Activity> targetClazz = null;
            String cwidStyle = params.mCwidStyle;
            // A switch on a String throws NullPointerException if cwidStyle is null. Only VIDEO
            // ("0") gives a class. COURSE_TASK ("8"), MNKS ("14") and every other value leave
            // targetClazz null.
            switch (cwidStyle) {
                case ToDispatchStudy.VIDEO:
                    targetClazz = VideoActivity.class;
                    break;
                case ToDispatchStudy.COURSE_TASK:
                case ToDispatchStudy.MNKS:
                    break;
            }

            return targetClazz;
        }

        private static void entryStudy(Context context, Class<? extends Activity> targetClazz, VideoParams params) {

            // VideoParams must be Parcelable to go into the Bundle under the key
            // video_extra_params.
            Bundle extras = CachePools.getBundle();
            extras.putParcelable("video_extra_params", params);
            // The cast needs context to be an Activity, or it throws ClassCastException. Request
            // code 102 marks the result that comes back.
            JumpRouter2.jumpForResult((Activity) context, targetClazz, extras, 102);
        }

    }

}
