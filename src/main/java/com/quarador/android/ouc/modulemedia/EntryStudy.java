/*
 * Routes a study item to the screen that plays it, chosen by the course-ware type string in
 * VideoParams.mCwidStyle. toStudy handles the live type first through a router-provided service.
 * Otherwise it asks findStudyTarget for a local Activity class and starts it for result. When
 * there is no local class, a switch sends web and exam types to router pages, sends type "17" to
 * toPicWord, and shows a toast for anything else. toPicWord packs six params fields into JSON and
 * hands them, with a script path, to a router-provided opener.
 */
package com.quarador.android.ouc.modulemedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.audio.AudioActivity;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.pdf.PDFViewActivity;
import com.quarador.android.ouc.modulemedia.tbs.ui.FileDownLoadSplatActivity;
import com.quarador.android.ouc.modulemedia.video.VideoActivity;
import com.quarador.android.ouc.modulemedia.video.VideoWebActivity;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;

/**
 * <p> 描述：跳转学习模块
 * <p/>
 */
public final class EntryStudy {

    /**
     * Log tag used when findStudyTarget logs the incoming style.
     */
    private static final String TAG = "EntryStudy";
    //课件类型
    private static final String VIDEO = "0";//视频
    private static final String PDF = "7";//PDF
    private static final String AUDIO = "15";//音频
    private static final String VIDEO_WEB = "16";//视频网址
    private static final String LIVE = "20";//直播
    /**
     * PPT and WORD share one target in findStudyTarget.
     */
    private static final String PPT = "26";
    private static final String WORD = "27";

    /**
     * The context must be an Activity whenever findStudyTarget returns a class, because that
     * branch casts it to call startActivityForResult.
     */
    public static void toStudy(Context context, VideoParams mVideoParams) {
        // Live is checked before findStudyTarget and returns early, so "20" never reaches the
        // mapping or the fallback switch.
        if (LIVE.equals(mVideoParams.mCwidStyle)) {
            IEnterStudyProvider enterStudyProvider = (IEnterStudyProvider)
                    ARouter.getInstance().build("/app/EnterLive").navigation();
            enterStudyProvider.toLive(context, mVideoParams);
            return;
        }

        // A null result means there is no local screen. For example, "3" maps to null here and
        // then goes to WebExamActivity below.
        Class<?> studyTarget = findStudyTarget(mVideoParams.mCwidStyle);
        if (studyTarget == null) {
            switch (mVideoParams.mCwidStyle) {
                case "6":
                case "8":
                case "9":
                case "18":
                case "19":
                case "23":
                case "24":
                case "25":
                case "28":
                case "29":
                case "30":
                case "31":
                case "32":
                case "33":
                case "34":
                    // These router pages get the whole params object as a parcelable under
                    // "video_params_parcelable".
                    ARouter.getInstance().build("/app/WeexWebActivity")
                            .withParcelable("video_params_parcelable", mVideoParams).navigation();
                    break;
                case "3":
                case "14":
                case "21":
                    ARouter.getInstance().build("/app/WebExamActivity")
                            .withParcelable("video_params_parcelable", mVideoParams).navigation();
                    break;
                // Type "17" has no router page; it is opened through the script opener in
                // toPicWord.
                case "17":
                    toPicWord(context, mVideoParams);
                    break;
                default:
                    // Any other style, including one that findStudyTarget rejected as empty, ends
                    // in this toast and nothing opens.
                    AlertUtil.showToast("未找到cwtype对应学习类型");
                    break;
            }
        } else {
            // For example, "7" resolves to PDFViewActivity, which receives the params under
            // "video_extra_params". The caller's onActivityResult can tell the return apart by
            // request code 102.
            Intent target = new Intent(context, studyTarget);
            target.putExtra("video_extra_params", mVideoParams);
            ((Activity) context).startActivityForResult(target, 102);
        }
    }

    /**
     * The JSON is built before the opener is checked. Any exception from building or opening is
     * printed and swallowed, so the caller sees no failure.
     */
    private static void toPicWord(Context context, VideoParams params) {
        IEnterSplatInit initJsOpener = (IEnterSplatInit) ARouter.getInstance()
                .build("/app/SplatJumpHelper").navigation();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentno", params.mStudentNo);
            jsonObject.put("cwtype", params.mCwidStyle);
            jsonObject.put("label", params.mCwidName);
            jsonObject.put("cwid", params.mCwid);
            jsonObject.put("courseid", params.mCourseId);
            jsonObject.put("pathno", params.mPathNo);
            // If no opener is registered at "/app/SplatJumpHelper", the user gets a toast and
            // nothing opens.
            if (initJsOpener == null) {
                AlertUtil.showToast("进入学习平台异常");
                return;
            }
            initJsOpener.enterSplatModule(context, jsonObject.toString(), "views/LessonDraft.js");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the local Activity for a course-ware type, or null when the style is null, empty, or
     * has no local screen. Live ("20") is not mapped here.
     */
    public static Class<?> findStudyTarget(String cwStyle) {
        if (TextUtils.isEmpty(cwStyle)) {
            return null;
        }
        PrintLog.e(TAG, "cwstyle: " + cwStyle);
        Class<?> studyTarget;
        switch (cwStyle) {
            case VIDEO:
                studyTarget = VideoActivity.class;
                break;
            case PDF:
                studyTarget = PDFViewActivity.class;
                break;
            case AUDIO:
                studyTarget = AudioActivity.class;
                break;
            case VIDEO_WEB:
                studyTarget = VideoWebActivity.class;
                break;
            case PPT:
            case WORD:
                studyTarget = FileDownLoadSplatActivity.class;
                break;
            // Null here tells toStudy to fall back to its router and toast switch.
            default:
                studyTarget = null;
                break;
        }
        return studyTarget;
    }
}
