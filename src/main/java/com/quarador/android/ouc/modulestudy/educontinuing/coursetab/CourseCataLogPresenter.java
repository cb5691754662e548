/*
 * Keeps one CataLog describing the current course, plus the latest server result, and answers the
 * fragment's gating questions from them. initCataLogDetailData fills both, and its first call also
 * builds the directory list. The navigation methods write the chosen directory into that same
 * CataLog before handing it to the detail screen or the face preview. Each gate treats a missing
 * result as permission to proceed.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.coursetab;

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
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.RequestCodeConts;
import com.quarador.android.ouc.modulestudy.educontinuing.cwiddetail.CatalogDetailActivity;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;
import com.quarador.android.ouc.modulestudy.protocol.ProtocolActivity;

import java.util.ArrayList;

public class CourseCataLogPresenter extends BasePresenter<CourseCataLogView> {

    public static final String TAG = "CourseCataLogPresenter";

    /**
     * One shared instance is reused for every navigation, and its directory fields are overwritten
     * on each jump.
     */
    private final CataLog mCataLog = new CataLog();
    /**
     * Set after the first init, so the directory list and group type are built once. Later inits
     * refresh only the fields assigned above the guard.
     */
    private boolean mInitedCataLog;
    private CourseTrainDirBean2.Result mResult;

    /**
     * Does nothing until a result has been set. The flag lives on mResult, so beforeToCataLog sees
     * the change at once.
     */
    public void changeProtocol(boolean b) {
        if (mResult != null)
            mResult.courseagreementstate = b;
    }

    public void initCataLogDetailData(CourseTrainDirBean2.Result result, boolean isDownLoad) {
        mResult = result;
        mCataLog.mIsDownLoad = isDownLoad;

        // A closed course is forced unable to study. The result itself is changed, so
        // beforeClickItem and isNeedFace, which read mResult, also see false.
        if (result.isclose) {
            mCataLog.mIsAbleStudy = false;
            result.isablestudy = false;
        } else {
            mCataLog.mIsAbleStudy = result.isablestudy;
        }

        // The message is built only for courses that cannot be studied. Otherwise mMsg keeps
        // whatever an earlier call set.
        if (!result.isablestudy)
            mCataLog.mMsg = dispatchStudyMsg(result);

        mCataLog.mExcode = result.excode;
        mCataLog.mCourseId = result.courseid;
        mCataLog.mCompletestate = result.completestate;
        mCataLog.mStudentno = result.studentno;
        mCataLog.mCourseImgUrl = result.realpic;
        mCataLog.mCourseName = result.groupname;
        mCataLog.mTeacherName = TextUtils.isEmpty(result.teachername)? AppUtil.getString(R.string.modulestudy_string_bb_defalut_teacher):result.teachername;
        mCataLog.mExpiretime = result.expiretime;

        if (mInitedCataLog)
            return;
        mInitedCataLog = true;

        // An unparsable group type, for example "abc" or null, leaves the default of 1.
        int grouptype = 1;
        try {
            grouptype = Integer.parseInt(result.grouptype);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        mCataLog.mGroupType = grouptype;

        if (mCataLog.mTraindir == null)
            mCataLog.mTraindir = new ArrayList<>(6);
        // Appends to the existing list, so running this twice would duplicate entries. The
        // mInitedCataLog guard above stops that.
        if (result.traindir != null)
            mCataLog.mTraindir.addAll(result.traindir);

        // 有练习题时（result.exnum > 0）追加练习入口
        int exnum = 0;
        if (!TextUtils.isEmpty(result.exnum)) {
            try {
                exnum = Integer.parseInt(result.exnum);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        // For example, exnum "3" appends one entry with dirid "ex" after the server directories. A
        // value of "0", empty or unparsable adds nothing.
        if (exnum > 0) {
            CourseTrainDirBean2.Traindir traindir = new CourseTrainDirBean2.Traindir();
            traindir.name = AppUtil.getString(R.string.modulestudy_exercses_test);
            traindir.dirid = "ex";
            mCataLog.mTraindir.add(traindir);
        }
    }

    /**
     * Conditions are checked in priority order and the first match wins: closed, sign-up not
     * allowed, then not signed up (free and paid courses get different prompts), then quitstatus
     * "1". Anything else gets the expired message.
     */
    private String dispatchStudyMsg(CourseTrainDirBean2.Result result) {
        if (result.isclose) {
            return AppUtil.getString(R.string.modulestudy_course_drop);
        }
        if (!result.isablesignup) {
            return AppUtil.getString(R.string.modulestudy_course_close);
        }
        if (!result.issinguptrain) {
            return AppUtil.getString(result.isfree? R.string.modulestudy_string_please_open : R.string.modulestudy_string_releqse_buy);
        }

        if ("1".equals(result.quitstatus)) {
            return AppUtil.getString(R.string.modulestudy_course_lose_effect);
        }

        return AppUtil.getString(R.string.modulestudy_course_expried);
    }

    /**
     * Passes the ids under the keys the fragment's onActivityResult reads back, and starts the
     * protocol screen for result with REQUEST_CODE_PROTOCOL. It then casts mContext to Activity
     * for the transition, so the host must be an Activity.
     */
    public void toProtocolActivity(Fragment fragment,String dirid, String dirName) {
        Bundle bundle = CachePools.getBundle();
        bundle.putString("course_protocol_dirid",dirid);
        bundle.putString("course_protocol_dirid_name",dirName);
        JumpRouter2.jumpForResult(fragment, ProtocolActivity.class,bundle, RequestCodeConts.REQUEST_CODE_PROTOCOL);
        ((Activity)mContext).overridePendingTransition(R.anim.modulebase_anim_activity_up_down_open,R.anim.modulebase_anim_activity_stay);
    }

    /**
     * Launches from mContext cast to Activity, with REQUEST_CODE_CATALOG_DETAIL_ACTIVITY, then
     * marks the agreement accepted.
     */
    public void toCataLogDetailActivity(String dirid, String dirIdName) {

        mCataLog.mDirid = dirid;
        mCataLog.mDiridName = dirIdName;

        Bundle xBundle = CachePools.getBundle();
        xBundle.putParcelable("address",mCataLog);
        JumpRouter2.jumpForResult((Activity)mContext, CatalogDetailActivity.class,xBundle, RequestCodeConts.REQUEST_CODE_CATALOG_DETAIL_ACTIVITY);
        changeProtocol(true);
    }

    /**
     * The dialog shows only its confirm button. The directory is written into mCataLog only on
     * confirm, and the shared CataLog then goes to the face preview with the exam photo and the
     * course's face settings.
     */
    public void toFace(Fragment fragment,String dirid, String dirName,String facecompare, String facefrequency,String studentno) {
        new BbBuild().makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                mCataLog.mDirid = dirid;
                mCataLog.mDiridName = dirName;
                FaceLauncher.getRegistry((Activity) mContext).startFacePreview(UserInfor.getInstance().getUserExamPic(),facefrequency,studentno,facecompare,mCataLog, "face_course");
            }
        }).makeTitle(AppUtil.getString(R.string.modulestudy_string_notice_title))
                .makeContent(AppUtil.getString(R.string.modulestudy_string_notice_face_recognize))
                .makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_notice_to_face))
                .makeVisibleLeftBtn(false)
                .build(mContext).show();
    }

    public void toUploadPhoto(final Fragment origin) {
        new BbBuild().makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                // Resolves the route path to its destination class and extras so an explicit
                // Intent can be started from the fragment with REQUEST_CODE_PHOTO.
                Postcard postcard = ARouter.getInstance().build("/app/ElectronicPhotoActivity");
                LogisticsCenter.completion(postcard);
                Intent intent = new Intent(origin.getActivity(),postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                origin.startActivityForResult(intent, RequestCodeConts.REQUEST_CODE_PHOTO);
            }
        }).makeTitle(AppUtil.getString(R.string.modulestudy_string_notice_title))
                .makeContent(AppUtil.getString(R.string.modulestudy_string_notice_upload_photo))
                .makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_notice_to_photo))
                .makeVisibleLeftBtn(false)
                .build(mContext).show();
    }

    /**
     * Without a result this returns silently. A user with no exam photo is sent to upload one
     * first; otherwise face verification starts.
     */
    public void toFaceOrPhoto(Fragment fragment, String dirid, String dirIdName) {
        if (mResult == null)
            return ;

        String facecompare = mResult.facecompare;
        String facefrequency = mResult.facefrequency;
        String studentno = mResult.studentno;

        if (TextUtils.isEmpty(UserInfor.getInstance().getUserExamPic())) {
            toUploadPhoto(fragment);
        } else {
            toFace(fragment, dirid, dirIdName,facecompare,facefrequency,studentno);
        }
    }

    /**
     * Returns false, after showing the stored message, when the course is closed or allows neither
     * sign-up nor study.
     */
    public boolean beforeClickItem() {
        if (mResult == null)
            return true;

        if (mResult.isclose) {
            mView.showToast(mCataLog.mMsg);
            return false;
        }

        if (!mResult.isablesignup && !mResult.isablestudy) {
            mView.showToast(mCataLog.mMsg);
            return false;
        }

        return true;
    }

    public boolean beforeToCataLog() {
        if (mResult == null)
            return true;

        boolean isClose = mResult.isclose;
        boolean isAbleStudy = mResult.isablestudy;
        boolean agree = mResult.courseagreementstate;

        // Returns false only when the course is open, studyable and not yet agreed. For example,
        // isclose false, isablestudy true and courseagreementstate false gives false, and the
        // fragment then opens the protocol screen.
        return !(!isClose && isAbleStudy && !agree);

    }

    public boolean isNeedFace() {
        if (mResult == null)
            return true;

        boolean needFaceCompaire = mResult.isfacecomparison;
        boolean isAbleStudy = mResult.isablestudy;

        // Returns true only when face comparison is required and study is allowed. A closed course
        // never needs it, since init forces isablestudy to false.
        return !(!needFaceCompaire || !isAbleStudy);

    }

    @Override
    protected void init() {

    }

}
