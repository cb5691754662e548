/*
 * Schedules and runs check-ins during a timed session, driven by elapsed-time callbacks.
 * parseClockIn turns the total duration into an ascending array of check-in times. The progress
 * listener compares each reported time against the next pending node. On a hit it opens either a
 * random-question dialog or the face-verification flow through ClockInHelper; that flow chains
 * dialogs, a face preview activity and a photo-upload screen whose results come back through
 * onActivityResult. Success clears mIsClocking and reports the sign type to the host and the
 * service, and release ends the session.
 */
package com.quarador.android.clockin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.clockin.exercises.RandomTopicDialog;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.FacePreviewActivity;
import com.quarador.android.face.verify.FaceVerifyProxy;
import com.quarador.android.face.verify.assist.FaceMatchHelper;
import com.quarador.android.face.verify.assist.VerifyHelper;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public final class ClockIn {

    private static final String TAG = "ClockIn";

    /**
     * Type value from the exam info that selects the random-question check-in; it is also reported
     * as the sign type on success.
     */
    private static final int VERIFY_CODE = 2;
    /**
     * Type value that selects the face-verification check-in and is reported as its sign type.
     */
    private static final int FACE_VERIFY = 1;

    private int mClockInType;
    private int mFaceCompare;
    private int mCount;
    private int mMinTime;
    /**
     * Check-in times in milliseconds, ascending, built by parseClockIn; null until then, so
     * progress callbacks must not start earlier.
     */
    private int[] mTimeNodes;
    /**
     * Index of the next node still to fire; it only moves forward, so each node triggers at most
     * once.
     */
    private int mCurrentNode = 0;

    /**
     * Set when a check-in dialog opens and cleared only by notifyContinue or release; backing out
     * leaves it set.
     */
    private boolean mIsClocking;

    private final Activity mHost;

    private OnClockInListener mClockInListener;
    private OnProgressListener mProgressListener;
    private OnClockDialogListener mClockDialogListener;
    private NotifyClockInListener mNotifyClockInListener;


    private RandomTopicDialog.OnRandomTopicListener mTopicListener;
    private Callback.BbDialogBackListener mBackListener;
    private Callback.BbDialogConfirmListener mConfirmListener;
    private Callback.BbDialogConfirmListener mUploadConfirmListener;

    /**
     * Count and mintime at or below zero are raised to 1, so configClockIn has at least one slot
     * and a nonzero minimum gap for its modulo.
     */
    public ClockIn(Activity host, EntityBean examInfo) {
        mHost = host;
        mClockInType = examInfo.getInt("type", -1);//||做题||拍照||
        mFaceCompare = examInfo.getInt("facecompare", -1);//<是否进行人脸对比>
        mCount = examInfo.getInt("count", -1);
        mMinTime = examInfo.getInt("mintime");
        PrintLog.e(TAG, "type: " + mClockInType + " facecompare: " + mFaceCompare + " count: " + mCount);
        if (mCount <= 0) {
            mCount  = 1;
        }
        if (mMinTime <= 0) {
            mMinTime = 1;
        }
    }

    /**
     * Lazily created once and reused; it returns false once every node has fired.
     */
    public OnProgressListener getProgressListener() {
        if (mProgressListener == null) {
            mProgressListener = new OnProgressListener() {

                @Override
                public boolean onClockIning(int currentTimes) {
                    return onProgressChange(currentTimes);
                }
            };
        }
        return mProgressListener;
    }

    /**
     * Lazily created; while a check-in is pending, each isClocking call opens that check-in's
     * dialog again before returning the flag.
     */
    public OnClockDialogListener getClockDialogListener() {
        if (mClockDialogListener == null) {
            mClockDialogListener = new OnClockDialogListener() {
                @Override
                public boolean isClocking() {
                    if (mIsClocking) {
                        if (mClockInType == VERIFY_CODE) {//||做题
                            clockInFromRandomTopic();
                        } else if (mClockInType == FACE_VERIFY) {//||拍照
                            clockInFromFaceVerify();
                        }
                    }
                    return mIsClocking;
                }
            };
        }
        return mClockDialogListener;
    }

    public void setClockInListener(OnClockInListener clockInListener) {
        mClockInListener = clockInListener;
    }

    public void setNotifyClockInListener(NotifyClockInListener clockInListener) {
        mNotifyClockInListener = clockInListener;
    }

    /**
     * 请根据返回值判定是否消耗请求码
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FacePreviewActivity.REQUEST_CODE_FACE) {
            // A passed face check completes the check-in; a failed one shows the face dialog again
            // for another try.
            if (VerifyHelper.getVerifyResult(resultCode)) {//||返回验证结果
                notifyContinue(FACE_VERIFY);
            } else {
                ClockInHelper.showFaceTopic(mHost, getBackListener(), getConfirmListener());
            }
            return true;
        } else if (requestCode == 1034){
            if (VerifyHelper.getUploadPhotoResultStatus(resultCode)) {//| 上传人脸图片返回状态
                ClockInHelper.showFaceTopic(mHost, getBackListener(), getConfirmListener());
            } else {
                ClockInHelper.showUploadFacePhotoTopic(mHost, getBackListener(),
                        getUploadConfirmListener());
            }
            return true;
        }
        return false;
    }

    /**
     * Time is the total length in milliseconds. Above five minutes the configured count is spread
     * over it; otherwise one check-in sits at the midpoint, e.g. 240000 gives one node at 120000.
     * Returns whether this type uses check-ins at all.
     */
    public boolean parseClockIn(int time) {
        if (time > 5 * 60 * 1000) {
            configClockIn(time, mCount);
        } else {
            defaultClockIn(time);
        }
        PrintLog.e(TAG, "last calc count: " + mCount);
        return mClockInType == FACE_VERIFY || mClockInType == VERIFY_CODE;
    }

    public void release() {
        mIsClocking = false;
        FaceMatchRegistry.unRegistry();
    }

    /**
     * Scans from the next pending node and accepts any later node within one second of time, so
     * nodes the callbacks skipped over are passed by; a match moves mCurrentNode past it.
     */
    private boolean compareTimeNode(int time) {
        int[] nodes = mTimeNodes;
        int count = mCount;
        for (int i = mCurrentNode; i < count; i++) {
            int compareValue = time - nodes[i];
            if (Math.abs(compareValue) < 1000) {
                mCurrentNode = i + 1;
                return true;
            }
        }
        PrintLog.e(TAG, "compareTimeNode: " + time);
        return false;
    }

    private void defaultClockIn(int time) {
        mTimeNodes = new int[1];
        mTimeNodes[0] = time / 2;
        mCount = 1;
    }

    /**
     * Splits time into count+1 equal gaps, e.g. 900000 ms with count 3 gives nodes at 225000,
     * 450000 and 675000. If that gap is shorter than mintime minutes, the gap becomes mintime and
     * the count is cut to fit: 600000 ms, count 5, mintime 3 gives gap 180000, remainder 60000 not
     * over 120000, so 3 - 1 = 2 nodes at 180000 and 360000.
     */
    private void configClockIn(int time, int count) {
        int dividerCeil = time / (count + 1);// example == 15* 60*1000(ms) ===> divider ==== 3.75*60*1000(ms)
        int dividerOdd = mMinTime * 60 * 1000;
        int calcCount = count;
        if (dividerCeil < dividerOdd) {
            int over = time  % (dividerOdd);
            // A remainder above 20% of time keeps the last full slot; a smaller one drops it so
            // the final check-in does not land close to the end.
            if (over > time * 0.2) {
                calcCount = time / dividerOdd;
            } else {
                // This can reach zero, e.g. 360000 ms with mintime 5 gives 1 - 1 = 0 nodes, and
                // progress callbacks then return false at once.
                calcCount = time / dividerOdd - 1;
            }
            dividerCeil = dividerOdd;
        }
        mTimeNodes = new int[calcCount];
        mCount = calcCount;
        for (int i = 0; i < calcCount; i++) {
            mTimeNodes[i] = (i + 1) * dividerCeil;
        }
    }


    /**
     * Marks the check-in active and notifies the host before the question dialog shows; continuing
     * from it calls notifyContinue with VERIFY_CODE.
     */
    private void clockInFromRandomTopic() {
        notifyClockIn();
        ClockInHelper.showRandomTopic(mHost, getRandomTopicListener());
    }

    /**
     * Users with no stored exam photo are sent to upload one first; that result returns through
     * onActivityResult with request code 1034.
     */
    private void clockInFromFaceVerify() {
        notifyClockIn();
        if (hasFacePhoto()) {
            ClockInHelper.showFaceTopic(mHost, getBackListener(), getConfirmListener());
        } else {
            ClockInHelper.showUploadFacePhotoTopic(mHost, getBackListener(),
                    getUploadConfirmListener());
        }

    }

    private boolean hasFacePhoto() {
        String facePhotoPath = UserInfor.getInstance().getUserExamPic();
        return !TextUtils.isEmpty(facePhotoPath);
    }

    private RandomTopicDialog.OnRandomTopicListener getRandomTopicListener() {
        if (mTopicListener == null) {
            mTopicListener = new RandomTopicDialog.OnRandomTopicListener() {
                @Override
                public void onRandomTopicBack() {
                    notifyBack();
                }

                @Override
                public void onContinue() {
                    notifyContinue(VERIFY_CODE);
                }
            };
        }
        return mTopicListener;
    }

    private Callback.BbDialogBackListener getBackListener() {
        if (mBackListener == null) {
            mBackListener = new Callback.BbDialogBackListener() {
                @Override
                public void onDialogBack() {
                    notifyBack();
                }
            };
        }
        return mBackListener;
    }

    /**
     * Confirming opens the face preview with the stored photo path and user name, then registers
     * the handlers the preview calls; its result arrives as REQUEST_CODE_FACE.
     */
    private Callback.BbDialogConfirmListener getConfirmListener() {
        if (mConfirmListener == null) {
            mConfirmListener = new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    String userId = UserInfor.getInstance().getPersonname();
                    String userPhotoPath = UserInfor.getInstance().getUserExamPic();
                    int faceType = 0;
                    FacePreviewActivity.openFacePreview(mHost, userPhotoPath, userId, faceType);
                    registerMatchListener();
                }
            };
        }
        return mConfirmListener;
    }

    /**
     * Opens the photo screen through ARouter with request code 1034, the code onActivityResult
     * checks.
     */
    private Callback.BbDialogConfirmListener getUploadConfirmListener() {
        if (mUploadConfirmListener == null) {
            mUploadConfirmListener = new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    ARouter.getInstance()
                            .build("/app/ElectronicPhotoActivity")
                            .withBoolean("isSplat", true)
                            .navigation(mHost, 1034);
                }
            };
        }
        return mUploadConfirmListener;
    }

    /**
     * Uploads send mFaceCompare from the exam info as the upload type; release unregisters these
     * handlers.
     */
    private void registerMatchListener() {
        FaceMatchRegistry.getRegistry().registerMatchListener(
                new FaceMatchRegistry.FaceMatchListener() {
                    @Override
                    public void onMatchResult(String facematchid, FaceVerifyProxy.FaceMatchCallback callback) {
                        FaceMatchHelper.queryFaceMatchResult(facematchid, callback);
                    }
                }
        );
        FaceMatchRegistry.getRegistry().registerUploadListener(
                new FaceMatchRegistry.FaceUploadListener() {
                    @Override
                    public void onUploadFacePhoto(int uploadType, String base64, FaceVerifyProxy.FaceUploadCallback callback) {
                        FaceMatchHelper.uploadFacePhoto(mFaceCompare, base64,
                                callback);
                    }
                }
        );
    }

    /**
     * Returns false once every node has fired, and true otherwise, whether or not this call
     * started a check-in.
     */
    private boolean onProgressChange(int currentTimes) {
        if (mCurrentNode >= mCount) {
            return false;
        }
        if (compareTimeNode(currentTimes)) {
            if (mClockInType == ClockIn.VERIFY_CODE) {//||做题
                clockInFromRandomTopic();
            } else if (mClockInType == ClockIn.FACE_VERIFY) {//||拍照
                clockInFromFaceVerify();
            }
        }
        return true;
    }

    private void notifyClockIn() {
        mIsClocking = true;
        if (mClockInListener != null) {
            mClockInListener.onClockIn();
        }
    }

    /**
     * Sign type is 1 for face and 2 for questions; the host's bean gets a signtype key before it
     * goes to the service.
     */
    private void notifyContinue(int signType) {
        mIsClocking = false;
        if (mClockInListener != null) {
            mClockInListener.onContinue();
        }
        if (mNotifyClockInListener != null) {
            EntityBean notifyBean = mNotifyClockInListener.getNotifyBean();
            notifyBean.set("signtype", signType);
            FaceMatchHelper.notifyClockInSuccessToService(notifyBean);
        }
    }

    /**
     * Leaves mIsClocking set, so a later isClocking call re-opens the pending check-in.
     */
    private void notifyBack() {
        if (mClockInListener != null) {
            mClockInListener.onClockInBack();
        }
    }
}
