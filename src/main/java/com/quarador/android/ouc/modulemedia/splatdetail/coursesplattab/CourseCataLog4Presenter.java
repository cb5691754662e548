/*
 * Caches a course's server result, builds a CataLog parcel from it, and decides and launches the
 * next screen when a catalog item is tapped. The possible next screens are agreement signing
 * (request 104), catalog detail (101), face verification, or photo upload (106).
 * initCataLogDetailData must run first: until then mResult is null, and the gate methods fall back
 * to defaults. One CataLog instance is shared by every navigation method, and each method
 * overwrites its directory id and name before handing it on. Per-result fields refresh on every
 * data call, but the directory list and group type are built only on the first call.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.coursesplattab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.splatdetail.cwidsplatdetail.CatalogDetailActivity4;
import com.quarador.android.ouc.modulemedia.splatdetail.facehelper.FaceSplatHelper;
import com.quarador.android.ouc.modulestudy.educontinuing.coursetab.CourseCataLogView;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;
import com.quarador.android.ouc.modulestudy.protocol.ProtocolActivity;

import java.util.ArrayList;

public class CourseCataLog4Presenter extends BasePresenter<CourseCataLogView> {

    public static final String TAG = "CourseCataLogPresenter";
    /**
     * Reused for every navigation. Its directory fields are overwritten per tap before it is
     * parcelled or passed to the face flow.
     */
    private final CataLog mCataLog = new CataLog();
    /**
     * Set after the first initCataLogDetailData call, so the directory list is appended only once
     * even when fresh data arrives later.
     */
    private boolean mInitedCataLog;
    /**
     * Latest server result. It is null until initCataLogDetailData runs, and while it is null the
     * gate methods below return their defaults.
     */
    private CourseTrainDirBean2.Result mResult;

    @Override
    protected void init() {

    }

    /**
     * 改变电子协议的签约状态
     *
     * @param status
     */
    public void changeProtocol(boolean status) {
        // Writes into the cached result so that beforeToCataLog stops routing to the agreement
        // screen. A call made before any data has loaded is ignored.
        if (mResult != null) {
            mResult.courseagreementstate = status;
        }
    }

    public void initCataLogDetailData(CourseTrainDirBean2.Result result, boolean isFreeLook) {
        mResult = result;
        mCataLog.mIsDownLoad = result.isload;
        mCataLog.mIsOrder = result.isorder;//课程订阅状态


        // A closed course is forced unstudyable on both the CataLog and the result itself, so
        // isMyCourse, isNeedFace and beforeToCataLog also see false afterwards.
        if (result.isclose) { //顺延，设置就不能学习
            mCataLog.mIsAbleStudy = false;
            result.isablestudy = false;
        } else {
            mCataLog.mIsAbleStudy = result.isablestudy;
        }

        // The message is computed only when study is blocked. Otherwise mMsg keeps whatever an
        // earlier call set, because mCataLog is reused.
        if (!result.isablestudy) {
            mCataLog.mMsg = dispatchStudyMsg(result);
        }

        // These fields refresh on every call, before the once-only guard below.
        mCataLog.mExcode = result.excode;
        mCataLog.mCourseId = result.courseid;
        mCataLog.mCompletestate = result.completestate;
        mCataLog.mStudentno = result.studentno;
        mCataLog.mCourseImgUrl = result.realpic;
        mCataLog.mCourseName = result.groupname;
        mCataLog.mTeacherName = TextUtils.isEmpty(result.teachername) ? AppUtil.getString(R.string.modulestudy_string_bb_defalut_teacher)
                : result.teachername;
        mCataLog.mExpiretime = result.expiretime;

        // Everything after this point runs once per presenter. Later calls only refresh the fields
        // above.
        if (mInitedCataLog) {
            return;
        }

        mInitedCataLog = true;
        // Defaults to 1 when grouptype is null or not numeric. For example, "abc" throws, gets
        // logged, and 1 is kept.
        int gtype = 1;
        try {
            gtype = Integer.parseInt(result.grouptype);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        mCataLog.mGroupType = gtype;
        // Created lazily. The capacity of 6 is only an initial size, not a limit.
        if (mCataLog.mTraindir == null) {
            mCataLog.mTraindir = new ArrayList<>(6);
        }
        if (result.traindir != null) {
            mCataLog.mTraindir.addAll(result.traindir);
        }
        // A null, empty or unparsable exnum counts as 0, so no exercise entry is added.
        int exnum = 0;
        if (!TextUtils.isEmpty(result.exnum)) {
            try {
                exnum = Integer.parseInt(result.exnum);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        // Appends one synthetic entry with dirid "ex" after the server directories. For example,
        // exnum "3" still adds a single entry, not three.
        if (exnum > 0) {
            CourseTrainDirBean2.Traindir traindir = new CourseTrainDirBean2.Traindir();
            traindir.name = AppUtil.getString(R.string.modulestudy_exercses_test);
            traindir.dirid = "ex";
            mCataLog.mTraindir.add(traindir);
        }

    }

    /**
     * Picks the blocking reason in priority order: closed, then not open for signup, then not
     * signed up (free and paid courses get different wording), then quit versus expired.
     */
    private String dispatchStudyMsg(CourseTrainDirBean2.Result result) {
        String msg = null;
        if (result.isclose) {
            msg = AppUtil.getString(R.string.modulestudy_course_drop);
        } else if (!result.isablesignup) {
            msg = AppUtil.getString(R.string.modulestudy_course_close);
        } else if (!result.issinguptrain) {
            msg = AppUtil.getString(result.isfree ? R.string.modulestudy_string_please_open : R.string.modulestudy_string_releqse_buy);
        } else {
            // "1".equals lets a null quitstatus fall through to the expired message.
            if ("1".equals(result.quitstatus)) {
                msg = AppUtil.getString(R.string.modulestudy_course_lose_effect);
            } else {
                msg = AppUtil.getString(R.string.modulestudy_course_expried);
            }
        }

        return msg;
    }

    /**
     * The fragment's request-104 handler reads these same two keys from the result intent, so the
     * key names must stay in step on both sides.
     */
    public void toProtocolActivity(Fragment fragment, String dirId, String dirName) {
        Bundle bundle = CachePools.getBundle();
        bundle.putString("course_protocol_dirid", dirId);
        bundle.putString("course_protocol_dirid_name", dirName);

        // The result returns to the fragment with request code 104. The transition override
        // requires mContext to be an Activity.
        JumpRouter2.jumpForResult(fragment, ProtocolActivity.class, bundle, 104);
        ((Activity) mContext).overridePendingTransition(R.anim.modulebase_anim_activity_up_down_open,
                R.anim.modulebase_anim_activity_stay);
    }

    /**
     * Stamps the tapped directory onto the shared CataLog and parcels it under "address". The
     * request-105 handler in the fragment reads a CataLog back under the same key.
     */
    public void toCataLogDetailActivity(String dirid, String dirName) {
        mCataLog.mDirid = dirid;
        mCataLog.mDiridName = dirName;
        Bundle bundle = CachePools.getBundle();
        bundle.putParcelable("address", mCataLog);

        // Launched against the Activity rather than the fragment, with request code 101.
        JumpRouter2.jumpForResult(((Activity) mContext), CatalogDetailActivity4.class, bundle, 101);
        // Marks the agreement as signed once the detail screen is opened, so later taps skip the
        // protocol screen.
        changeProtocol(true);
    }

    /**
     * Nothing starts until the user confirms. The left button is hidden, so confirm is the only
     * choice. On confirm, the stored exam picture, frequency, student number and time are passed
     * to the face preview along with mCataLog, tagged "face_course".
     */
    public void toFace(Fragment fragment, String dirid, String dirName, String time, String frequency, String studentno) {
        new BbBuild().makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                //存放进入face相关数据
                mCataLog.mDirid = dirid;
                mCataLog.mDiridName = dirName;
                FaceLauncher.getRegistry(((Activity) mContext))
                        .startFacePreview(UserInfor.getInstance().getUserExamPic(), frequency, studentno, time, mCataLog, "face_course");
            }
        })
                .makeTitle(AppUtil.getString(R.string.modulestudy_string_notice_title))
                .makeContent(AppUtil.getString(R.string.modulestudy_string_notice_face_recognize))
                .makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_notice_to_face))
                .makeVisibleLeftBtn(false)
                .build(mContext)
                .show();
    }

    /**
     * Resolves the route with LogisticsCenter.completion to get the destination class and extras.
     * It then builds an explicit Intent so that origin.startActivityForResult delivers request 106
     * to the fragment.
     */
    public void toUploadPhoto(Fragment origin, String msg){
        new BbBuild().makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                Postcard postcard = ARouter.getInstance().build("/app/ElectronicPhotoActivity");
                LogisticsCenter.completion(postcard);
                Intent intent = new Intent(origin.getActivity(), postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                origin.startActivityForResult(intent, 106);
            }
        }).makeTitle(AppUtil.getString(R.string.modulestudy_string_notice_title))
                .makeContent(msg)
                .makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_notice_to_photo))
                .build(mContext)
                .show();
    }

    /**
     * Does nothing before data has loaded. Otherwise it takes the face timing and frequency from
     * the cached result and hands the shared CataLog to FaceSplatHelper.
     */
    public void toFaceOrPhoto(Fragment fragment, String dirid, String dirName) {
        if (mResult == null) {
            return;
        }

        String time = mResult.facecompare;
        String frequency = mResult.facefrequency;
        String studentno = mResult.studentno;
        //存放进入face相关数据
        mCataLog.mDirid = dirid;
        mCataLog.mDiridName = dirName;
        new FaceSplatHelper((Activity) mContext).nativeToSplatFaceRecognition(mCataLog, studentno, frequency, time);
    }

    /**
     * Camera permission is requested first. Only when it is granted is the tip dialog shown, and
     * only its confirm opens the detail screen. A denial shows a toast and ends the flow.
     */
    public void showGraphTips(String dirid, String dirName) {
        PermissionUtil.getInstance().requestPermission(((Activity) mContext), PermissionUtil.Permission.CAMERA,
                AppUtil.getString(R.string.camera_permission),
                AppUtil.getString(R.string.camera_permission_hint_study),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        new BbBuild().makeConfirmListener(new Callback.BbDialogConfirmListener() {
                            @Override
                            public void confrim() {
                                toCataLogDetailActivity(dirid, dirName);
                            }
                        }).makeTitle(AppUtil.getString(R.string.modulestudy_string_notice_title))
                                .makeContent(AppUtil.getString(R.string.modulestudy_string_graph_tip))
                                .makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_graph_tip_conirm))
                                .build(mContext)
                                .show();
                    }

                    @Override
                    public void onDenied() {
                        AlertUtil.showToast(AppUtil.getString(R.string.web_camera_permission_notice));
                    }
                });


    }

    /**
     * 默认true可以点击，false不可以点击
     *
     * @return
     */
    public boolean beforeClickItem() {
        // With no data loaded yet, taps are allowed.
        if (mResult == null) {
            return true;
        }
        // Checked first because a closed course has isablestudy forced to false but may still have
        // isablesignup true, which would otherwise pass the next check.
        if (mResult.isclose) { // 顺延判断
            mView.showToast(mCataLog.mMsg);
            return false;
        }

        // Either flag is enough. For example, isablesignup false with isablestudy true returns
        // true; only when both are false is the blocking message shown.
        if (mResult.isablesignup || mResult.isablestudy) { //服务器报文，报错无法报名或者无法学习状态下
            return true;
        }
        mView.showToast(mCataLog.mMsg);
        return false;
    }

    /**
     * Reads mResult directly, so initCataLogDetailData must have run before this is called.
     */
    public boolean isMyCourse() {
        return mResult.isablestudy;
    }

    /**
     * true 默认需要跳转，false，需要判断人脸或者电子协议
     *
     * @return
     */
    public boolean beforeToCataLog() {

        // With no data, the agreement gate does not apply.
        if (mResult == null) {
            return true;
        }

        boolean isclose = mResult.isclose;
        boolean isablestudy = mResult.isablestudy;
        boolean courseagreementstate = mResult.courseagreementstate;

        if (isclose) { //顺延判断
            return true;
        }

        // The agreement screen is required only for a studyable course whose agreement is
        // unsigned. For example, isablestudy true with courseagreementstate false returns false.
        if (isablestudy && !courseagreementstate) { //需要拉起电子协议
            return false;
        }
        return true;
    }

    /**
     * 学习前需要人脸识别且可以学习时为true
     *
     * @return true需要人脸识别
     */
    public boolean isNeedFace() {

        // Unlike the agreement gate, missing data defaults to requiring face verification.
        if (mResult == null) {
            return true;
        }
        boolean isfacebeforestudy = mResult.isfacebeforestudy;
        boolean isablestudy = mResult.isablestudy;

        // Both flags must be true, so a course the user cannot study never needs face
        // verification.
        if (!isfacebeforestudy || !isablestudy) {
            return false;
        }
        return true;
    }

    /**
     * true需要录入凝视图片
     *
     * @return
     */
    public boolean isNeedGraph() {
        // Missing data defaults to requiring the gaze photo.
        if (mResult == null) {
            return true;
        }
        return mResult.isgraphface;
    }
}
