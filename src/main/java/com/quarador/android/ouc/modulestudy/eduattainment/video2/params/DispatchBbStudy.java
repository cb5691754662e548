/*
 * Routes a course item to its study screen. checkNetStateAndNext can first go through the
 * CourseHelper network-state dialog. dispatchStudyAndEntry rejects a null context or params and an
 * empty mCwidStyle. The nested RealDispatch maps mCwidStyle to an Activity class and starts it for
 * a result. The same VideoParams object travels through every step and is finally put into a
 * Bundle under VideoConsts.VIDEO_PARAMS_PARCELABLE, while each failed check ends in a toast or a
 * silent return.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.params;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseHelper;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.Flag;
import com.quarador.android.ouc.modulestudy.eduattainment.exercises.ExercisesActivity2;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.InsuranceActivity;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.PDFViewActivity;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.picedu.PictureActivity;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.webpicedu.WebEduActivity;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.webvideoedu.WebVideoEduActivity;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;
import com.quarador.android.ouc.modulestudy.newstudy.NewStudyActivity;
import com.quarador.android.ouc.modulestudy.study.ans_exam.AnsExamActivity;

/**
 * 分发学习页面
 */
public final class DispatchBbStudy {

    private static final String TAG = "DispatchBbStudy";

    /**
     * Shows the network-state dialog with Flag.TRANSFER_COURSE_DETAIL. Only the toNext callback
     * continues; onBack is empty, so backing out leaves params untouched and opens nothing.
     */
    public static void checkNetStateAndNext(final Context cxt, final VideoParams params) {
        CourseHelper.showNetWorkStateDialog(cxt, Flag.TRANSFER_COURSE_DETAIL, new Flag.OnNextListener() {
            @Override
            public void toNext() {
                // The flag is set on the shared params object before dispatch, so the study screen
                // receives mDataNet as true inside the parcel.
                params.mDataNet = true;
                dispatchStudyAndEntry(cxt, params);
            }

            @Override
            public void onBack(boolean back) {

            }
        });
    }

    /**
     * 分发学习类型
     * @param context
     */
    public static void dispatchStudyAndEntry(Context context, VideoParams params) {
        // A null context or params returns silently, with no toast.
        if (context == null || params == null) {
            return;
        }
        /**
         * 检查参数合法性
         */
        String mCwidStyle = params.mCwidStyle;
        // TextUtils.isEmpty covers both null and "". This also protects the switch in
        // dispatchStudyTarget, since switching on a null String would throw NullPointerException.
        if (TextUtils.isEmpty(mCwidStyle)) {
            AlertUtil.showToast("课件类型异常：未知的课件类型，cwidStyle：" + mCwidStyle);
            return;
        }
        /**
         * 分发学习
         */
        RealDispatch.realDispatchStudy(context, params);
    }

    /**
     * 真正的分发逻辑
     */
    private static class RealDispatch {

        /**
         * 真正的分发逻辑
         * @param context 页面执行者
         */
        private static void realDispatchStudy(Context context, VideoParams params) {

            /**
             * 获取学习类型
             */
            Class<? extends Activity> dispatchClazz = dispatchStudyTarget(context, params);
            // A null class means mCwidStyle matched no case, for example a non-empty but unknown
            // style such as "abc". The user sees a toast and no screen opens.
            if (dispatchClazz == null) {
                AlertUtil.showToast("课件类型异常：未找到对应学习类型");
                return;
            }

            /**
             * 进入学习页面
             */
            entryStudy(context, dispatchClazz, params);

        }

        /**
         * 获取学习分发类型
         *
         * @param context
         * @return 对应学习类型的Activity
         */
        private static Class<? extends Activity> dispatchStudyTarget(Context context, VideoParams params) {
            Class<? extends Activity> clazz = null;

            // Case labels are compared with String.equals against the ToDispatchStudy constants,
            // so matching is exact and case-sensitive: "Video" does not match VIDEO and falls to
            // default. Several styles share one target; for example, "8" (COURSE_TASK) and "test"
            // (TEST) both open ExercisesActivity2.
            switch (params.mCwidStyle) {

                /**
                 * [视频类型]
                 */
                case ToDispatchStudy.VIDEO:
                    clazz = InsuranceActivity.class;
                    break;
                case ToDispatchStudy.VIDEO_WORD:
                case ToDispatchStudy.VIDEO_WORDNULL:
                    clazz = WebVideoEduActivity.class;
                    break;


                /**
                 * [图片类型]
                 */
                case ToDispatchStudy.PIC_WORD:
                case ToDispatchStudy.PIC_ZICE:
                case ToDispatchStudy.PIC_MONI:
                    clazz = WebEduActivity.class;
                    break;
                case ToDispatchStudy.PIC:
                case ToDispatchStudy.PIC_COLLECT:
                    clazz = PictureActivity.class;
                    break;


                /**
                 * [习题学习]
                 */
                case ToDispatchStudy.TEST:
                case ToDispatchStudy.COURSE_TASK:
                case ToDispatchStudy.EXERCISES:
                    clazz = ExercisesActivity2.class;
                    break;
                case ToDispatchStudy.PDF:
                    clazz = PDFViewActivity.class;
                    break;
                /**
                 * [考试学习]
                 */
                case ToDispatchStudy.EXAM:
                case ToDispatchStudy.ANSWER:
                case ToDispatchStudy.MNKS:
                    clazz = AnsExamActivity.class;
                    break;


                /**
                 * [新版学习页面]
                 */
                case ToDispatchStudy.ZTTL:
                case ToDispatchStudy.SX:
                case ToDispatchStudy.ZB:
                case ToDispatchStudy.SJ:
                case ToDispatchStudy.DC:
                case ToDispatchStudy.LW:
                    clazz = NewStudyActivity.class;
                    break;
                // Any style constant without a case here ends up null and triggers the toast in
                // realDispatchStudy.
                default:
                    clazz = null;
                    break;
            }

            return clazz;
        }

        /**
         * 进入学习
         */
        private static void entryStudy(Context context, Class<? extends Activity> clazz, VideoParams params) {
            // VideoParams is stored as a Parcelable under VideoConsts.VIDEO_PARAMS_PARCELABLE,
            // which is the key the target screen must use to read it back.
            Bundle bundle = CachePools.getBundle();
            bundle.putParcelable(VideoConsts.VIDEO_PARAMS_PARCELABLE, params);
            // The context must be an Activity, or this cast throws ClassCastException.
            // REQUEST_CODE_STUDY is passed as the request code, so the result comes back to the
            // caller with 102.
            JumpRouter2.jumpForResult(((Activity) context), clazz , bundle , ReceiverType.REQUEST_CODE_STUDY);
        }
    }
}
