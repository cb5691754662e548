/*
 * Shows the user's name and photo before face recognition and passes the exam details on to
 * FaceRecognitionActivity. Values read from the launching intent in initView are kept in fields.
 * The confirm button, after front-camera and permission checks, sends them on together with every
 * incoming extra. When the recognition screen reports success, the address parcel is returned to
 * this screen's caller and the screen closes.
 */
package com.quarador.android.ouc.moduletestonline.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.RoundImageView2;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.constans.ExamRequestCode;
import com.quarador.android.ouc.moduletestonline.constans.ExamResultCode;
import com.quarador.android.ouc.moduletestonline.utils.CameraUtils;

/**
 * @des 在线测评-脸部识别主页
 */
public class FaceMainActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mToolbarMiddleTitle;
    private RelativeLayout mBtnFaceRecognized;
    private RoundImageView2 mIvIcon;
    private TextView mTvName;
    /**
     * Photo URL shown in the avatar and forwarded; the user's stored exam photo replaces the
     * intent's one when it is non-empty.
     */
    private String mExampic;
    /**
     * Parcelable read from the address extra, passed forward to recognition and also returned to
     * the caller on success.
     */
    private Parcelable cataLog;
    private String mFaceCompare;
    private String mFaceFrequency;
    private String mStudentNo;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletestonline_activity_test_online;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbarMiddleTitle = (TextView) findViewById(R.id.bb_toolbar_middle_title);
        mBtnFaceRecognized = (RelativeLayout) findViewById(R.id.btn_face_recognize);
        mIvIcon = (RoundImageView2) findViewById(R.id.ic_icon);
        mTvName = (TextView) findViewById(R.id.tv_name_data);
        mToolbarMiddleTitle.setVisibility(View.VISIBLE);
        mToolbarMiddleTitle.setText(AppUtil.getString(R.string.moduletestonline_exam_face_title));
        String personname = UserInfor.getInstance().getPersonname();
        if (!TextUtils.isEmpty(personname)) {
            mTvName.setText(personname);
        }
        initIntent();
        initListerner();
        Tracker_Google.getInstance().addGoogleScreenName("mine-在线测评页-脸部识别");
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mExampic = intent.getStringExtra("exampic");
            // Glide is only called with a non-null URL here; the check below may load a different
            // image into the same view afterwards.
            if (mExampic != null) {
                Glide.with(mContext).load(mExampic).into(mIvIcon);
            }
            cataLog = intent.getParcelableExtra("address");
            // These values are read from the extras and written back under the same keys in
            // intentActivity.
            mFaceCompare = intent.getExtras().getString("facecompare");
            mFaceFrequency = intent.getExtras().getString("facefrequency");
            mStudentNo = intent.getExtras().getString("studentno");
            // The stored user photo takes priority: it is loaded last and also becomes the
            // forwarded exampic.
            if (!TextUtils.isEmpty(UserInfor.getInstance().getUserExamPic())) {
                Glide.with(mContext).load(UserInfor.getInstance().getUserExamPic()).into(mIvIcon);
                mExampic = UserInfor.getInstance().getUserExamPic();
            }
        }
    }

    private void initListerner() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnFaceRecognized.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face_recognize) {
            //跳转人脸识别页面
            Tracker_Google.getInstance().addEvent("在线测评页-脸部识别", "click-开始识别", "");
            // Without a front camera no permission request is made and only a toast is shown.
            if (!CameraUtils.checkFrontCamera()) {
                AlertUtil.showToast("无法开启前置摄像头");
            } else {
                // After a grant the camera is tested for actual use before recognition starts; a
                // refusal or unusable camera only shows a toast.
                PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA, "拍照权限", "申请拍照权限", new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (CameraUtils.cameraIsCanUse()) {
                                intentActivity();
                            } else {
                                AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                            }
                        } else {
                            if (CameraUtils.cameraIsCanUse()) {
                                intentActivity();
                            } else {
                                AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                            }
                        }
                    }

                    @Override
                    public void onDenied() {
                        AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of the permission reply decides; an empty array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentActivity();
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
        }
    }

    /**
     * Forwards the values under the same keys they arrived with, including the exam fields
     * (examid, pageUrl, signupno, from, classifyid) that the exam page needs after the check.
     */
    private void intentActivity() {
        Intent intent = new Intent(mContext, FaceRecognitionActivity.class);
        // All incoming extras are copied first, then the bundle below overwrites the keys held in
        // fields, so mExampic replaces the intent's exampic.
        intent.putExtras(getIntent());
        Bundle bundle = new Bundle();
        bundle.putParcelable("address", cataLog);
        bundle.putString("facecompare", mFaceCompare);
        bundle.putString("facefrequency", mFaceFrequency);
        bundle.putString("studentno", mStudentNo);
        bundle.putString("exampic", mExampic);
        intent.putExtras(bundle);
        startActivityForResult(intent, ExamRequestCode.FACEMAIN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExamRequestCode.FACEMAIN_REQUEST_CODE) {
            // No result intent leaves this screen open, so the user can start recognition again.
            if (null == data) {
                return;
            } else {
                boolean result_extra_params = data.getBooleanExtra("result_extra_params", false);
                // On success only the address parcel is put in the result, sent under
                // FACEMAIN_RESULT_CODE before the screen closes.
                if (result_extra_params) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("address", cataLog);
                    intent.putExtras(bundle);
                    setResult(ExamResultCode.FACEMAIN_RESULT_CODE, intent);
                    finish();
                }
            }
        }
    }
}
