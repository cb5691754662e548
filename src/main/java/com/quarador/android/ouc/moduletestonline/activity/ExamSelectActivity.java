/*
 * Shows the signed-in user's name and ID number with a list of online exams, and starts the exam
 * the user picks. The presenter is asked for the list using the user's ID number and answers
 * through showData. It also supplies the exam page URL through getExamUrl and the chosen exam's
 * status through getExamState. Pressing confirm reads the adapter's selection into mExamInfo and
 * asks for that exam's status. If the exam is allowed, the user goes either to face checking or,
 * after camera checks, straight to the exam web page, and a success flag returned by either child
 * screen is passed back to this screen's caller before it closes.
 */
package com.quarador.android.ouc.moduletestonline.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.adapter.ExamSelectAdapter;
import com.quarador.android.ouc.moduletestonline.constans.ExamRequestCode;
import com.quarador.android.ouc.moduletestonline.constans.ExamResultCode;
import com.quarador.android.ouc.moduletestonline.model.ExamSelectBean;
import com.quarador.android.ouc.moduletestonline.presenter.ExamSelectPresenter;
import com.quarador.android.ouc.moduletestonline.utils.CameraUtils;
import com.quarador.android.ouc.moduletestonline.view.IExamSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 在线测评
 */
public class ExamSelectActivity extends BaseActivity<ExamSelectPresenter> implements IExamSelectView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ExamSelectActivity";

    /**
     * Caller-supplied origin and category extras, copied from the launching intent and forwarded
     * to every exam screen started from here.
     */
    private String mFrom;
    private String mClassifyid;

    private Toolbar mToolbar;
    private TextView mToolbarMiddleTitle;
    private RelativeLayout mBtnSure;
    private RecyclerView mRcv;
    private TextView mTvName;
    private TextView mTvIdCard;
    private RelativeLayout mRlExamTitle;
    private BBswipeRefreshLayout mSwipeLayout;
    private ExamSelectAdapter mAdapter;
    /**
     * Exam picked when confirm was last pressed; getExamState and intentWebActivity read its
     * fields, so a status reply is only meaningful after that press.
     */
    private ExamSelectBean mExamInfo;
    /**
     * Exam page base URL from the presenter; the exam id is appended as a query parameter when the
     * web page is opened.
     */
    private String mPageurl;
    /**
     * Launch intent built in getExamState and reused by intentWebActivity, which adds extras and
     * retargets it, so getExamState must run before it.
     */
    private Intent intent;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletestonline_activity_exam_select;
    }

    /**
     * Starts the screen with no extras, so mFrom and mClassifyid stay null.
     */
    public static void enter(Context ctx) {
        Intent intent = new Intent(ctx, ExamSelectActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbarMiddleTitle = (TextView) findViewById(R.id.bb_toolbar_middle_title);
        mRcv = (RecyclerView) findViewById(R.id.rcv_exam_list);
        mSwipeLayout = (BBswipeRefreshLayout) findViewById(R.id.brl_exam);
        mRlExamTitle = (RelativeLayout) findViewById(R.id.rl_exam_title);
        mTvName = (TextView) findViewById(R.id.tv_name_data);
        mTvIdCard = (TextView) findViewById(R.id.tv_id_card_data);
        mBtnSure = (RelativeLayout) findViewById(R.id.btn_face_recognize);
        mToolbarMiddleTitle.setVisibility(View.VISIBLE);
        mToolbarMiddleTitle.setText(AppUtil.getString(R.string.moduletestonline_exam_title));
        mBtnSure.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        // Requests the exam list for the user's ID number; the reply arrives through showData.
        mPresenter.showData(UserInfor.getInstance().getUsersfzh());
        mTvName.setText(UserInfor.getInstance().getPersonname());
        // The ID number is shown only when CheckIdCardUtils.validate_effective returns it
        // unchanged, with uppercase X turned to lowercase on both sides; otherwise the field keeps
        // its layout text.
        if (UserInfor.getInstance().getUsersfzh().replace("X", "x").equals(CheckIdCardUtils.validate_effective(UserInfor.getInstance().getUsersfzh().replace("X", "x")))) {
            mTvIdCard.setText(UserInfor.getInstance().getUsersfzh());
        }
        initIntent();
        initAdapter();
        initListenter();
        Tracker_Google.getInstance().addGoogleScreenName("mine-在线测评页");
    }

    private void initIntent() {
        if (getIntent() != null) {
            mFrom = getIntent().getStringExtra("from");
            mClassifyid = getIntent().getStringExtra("classifyid");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the first one.
        setIntent(intent);
        // The new values replace the old ones, so exams started afterwards forward this intent's
        // origin and category.
        if (intent != null) {
            mFrom = intent.getStringExtra("from");
            mClassifyid = intent.getStringExtra("classifyid");
        }
    }

    private void initListenter() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnSure.setOnClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void initAdapter() {
        mAdapter = new ExamSelectAdapter();
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        mRcv.setLayoutManager(llManager);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv.setAdapter(mAdapter);
        // The adapter reports whether the current selection allows confirming; only the button
        // background changes, and onClick still runs but sends nothing when the adapter gives no
        // exam.
        mAdapter.setOnSureBackChange(new ExamSelectAdapter.OnSureBackChange() {
            @Override
            public void isClick(boolean CanBeClick) {
                showClickButton(CanBeClick);
            }
        });
        // Shown by the adapter when showData hands it an empty list.
        mAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.moduletestonline_emptyview_myexam_online, null));
    }

    @Override
    public void showData(List<ExamSelectBean> datas) {
        // On a null or empty list the confirm button and title are hidden and the adapter is
        // cleared so its empty view shows.
        if (datas != null && datas.size() != 0) {
            mAdapter.setDatas(datas);
            mBtnSure.setVisibility(View.VISIBLE);
            mRlExamTitle.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setDatas(new ArrayList<ExamSelectBean>());
            mBtnSure.setVisibility(View.GONE);
            mRlExamTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getExamState(EntityBean bean) {
        // Comparing with the literal first keeps a missing flag (null) on the not-allowed path.
        String isAllow = bean.getString("isAllowExam");
        if ("true".equals(isAllow)) {//允许考试
            // Exam fields are copied from the selected exam so the next screen can pass them on;
            // pageUrl is whatever getExamUrl last stored.
            intent = new Intent(mContext, FaceMainActivity.class);
            intent.putExtra("examtype", mExamInfo.t.getString("examtype"));
            intent.putExtra("examsubject", mExamInfo.t.getString("examsubject"));
            intent.putExtra("examsubjectname", mExamInfo.t.getString("examsubjectname"));
            intent.putExtra("examid", mExamInfo.t.getString("examid"));
            intent.putExtra("exampic", mExamInfo.t.getString("exampic"));
            intent.putExtra("signupno", mExamInfo.t.getString("signupno"));
            intent.putExtra("pageUrl", mPageurl);
            intent.putExtra("from", mFrom);
            intent.putExtra("classifyid", mClassifyid);
            String isNeedFacecheck = bean.getString("isNeedFacecheck");
            // With face checking required, FaceMainActivity handles the camera, and its result
            // comes back here under EXAMSELECT_REQUEST_CODE.
            if ("true".equals(isNeedFacecheck)) {
                intent.setClass(mContext, FaceMainActivity.class);
                startActivityForResult(intent, ExamRequestCode.EXAMSELECT_REQUEST_CODE);
            } else {
                // Without face checking, a front camera must exist and the camera permission be
                // granted before the exam page opens.
                if (!CameraUtils.checkFrontCamera()) {
                    AlertUtil.showToast("无法开启前置摄像头");
                } else {

                    // The permission helper answers through this callback; after a grant the
                    // camera is tested for actual use, and a refusal or unusable camera only shows
                    // a toast.
                    PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA, "拍照权限", "申请拍照权限", new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void onSuccess() {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (CameraUtils.cameraIsCanUse()) {
                                    intentWebActivity();
                                } else {
                                    AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                                }
                            } else {
                                if (CameraUtils.cameraIsCanUse()) {
                                    intentWebActivity();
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
        } else {//不允许考试
            // Not allowed: a one-button dialog shows the server's tips text, and dismissing it
            // does nothing further.
            new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
                @Override
                public void cancle() {
                }

                @Override
                public void confrim() {
                }
            }).makeTitle("考试提示").makeContent(bean.getString("tips")).makeVisibleLeftBtn(false).makeRightBtnText("我知道了").build(mContext).show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the system permission reply; only the first entry decides, and an empty result
        // array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentWebActivity();
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
        }
    }

    private void intentWebActivity() {
        WebParams params = new WebParams();
        params.mTitle = AppUtil.getString(R.string.moduletestonline_exam_title_notice);
        // For example, a page URL of p and an exam id of 42 give p?examid=42.
        params.mWebUrl = mPageurl + "?examid=" + mExamInfo.t.getString("examid");
        // The extras put in getExamState stay on the reused intent, so the exam page also receives
        // the exam fields and signup number.
        intent.putExtra("to_extra_params", params);
        intent.putExtra("from", mFrom);
        intent.putExtra("classifyid", mClassifyid);
        intent.setClass(mContext, ExamOnlineActivity.class);
        startActivityForResult(intent, ExamRequestCode.EXAMSELECT_REQUEST_CODE);
    }

    @Override
    public void getExamUrl(EntityBean bean) {
        mPageurl = bean.getString("pageUrl");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face_recognize) {
            //查询所选考试的状态
            mExamInfo = mAdapter.getExamInfo();
            // Nothing is sent when the adapter has no selected exam.
            if (mExamInfo != null) {
                mPresenter.getExamState(mExamInfo.t.getString("examtype"), mExamInfo.t.getString("examsubject"), mExamInfo.t.getString("examid"));
                Tracker_Google.getInstance().addEvent("在线测评页-脸部识别", "click-确认", "");
            }
        }
    }

    /**
     * Only swaps the background drawable; the click listener stays attached in both states.
     */
    private void showClickButton(boolean CanBeClick) {
        if (CanBeClick) {
            mBtnSure.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mBtnSure.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The spinner only starts when the network is available.
        if (checkNetWorkEnable()) {
            mSwipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // With no network the pull-to-refresh spinner is stopped at once, since no request will
        // run to stop it.
        if (checkNetWorkEnable()) {
            mPresenter.showData(UserInfor.getInstance().getUsersfzh());
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExamRequestCode.EXAMSELECT_REQUEST_CODE) {
            // A child closed without a result intent leaves this screen open.
            if (null == data) {
                return;
            } else {
                boolean result_extra_params = data.getBooleanExtra("result_extra_params", false);
                // On success the flag is passed up under EXAMSELECT_RESULT_CODE and this screen
                // closes, so the exam flow unwinds back to its caller.
                if (result_extra_params) {
                    Intent intent = new Intent();
                    intent.putExtra("result_extra_params", result_extra_params);
                    setResult(ExamResultCode.EXAMSELECT_RESULT_CODE, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
    }
}
