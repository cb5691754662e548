/*
 * Hosts the course catalog list, passes server data to its adapter and presenter, and turns item
 * taps into the presenter's gate sequence. The flow resumes through activity results: request 104
 * continues after the agreement screen, and request 105 delivers a CataLog under "address" and
 * reopens the detail screen. An event registered under this fragment's name delivers a CataLog
 * parcel and continues to the gaze-photo check or the detail screen. All course state lives in the
 * presenter; the fragment only routes between its methods. onDestroy unregisters the event and
 * releases the face components.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.coursesplattab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.splatdetail.adapter.CataLogAdapter4;
import com.quarador.android.ouc.modulestudy.educontinuing.coursetab.CourseCataLogView;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

/**
 * Catalog tab. Item clicks pass through the presenter's checks in this order: blocked, unsigned
 * agreement, not own course, face, gaze photo, then detail.
 */
public class CourseCataLogFragment4 extends BaseFragment<CourseCataLog4Presenter> implements CataLogAdapter4.CatalogItemListener, CourseCataLogView {

    private static final String TAG = "CourseCataLogFragment4";
    private RecyclerView mRcv;
    private CataLogAdapter4 mAdapter;

    public CourseCataLogFragment4() {
    }


    /**
     * Null data is ignored. If the adapter does not exist yet, only the presenter receives this
     * data and the list does not.
     */
    public void setData(CourseTrainDirBean2.Result data, boolean isfreeLookCourse) {
        if (data == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
        mPresenter.initCataLogDetailData(data, isfreeLookCourse);
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.modulestudy_fragment_catalog;
    }

    @Override
    public void initView() {
        // Registered under "CourseCataLogFragment4"; onDestroy unregisters with the same name, so
        // the two names must stay equal.
        regEvent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            mRcv = ((RecyclerView) getView().findViewById(R.id.modulestudy_course_detail3_catalog_rcv_));
        }

        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        bindAdapter();
    }

    /**
     * The adapter is created here, in onActivityCreated, so setData calls that arrive earlier skip
     * the adapter.
     */
    private void bindAdapter() {
        mAdapter = new CataLogAdapter4(getContext());
        mAdapter.addCatalogListener(this);
        mRcv.setAdapter(mAdapter);
    }


    @Override
    public void onItemClick(String dirId, String name) {
        // Taps without a directory id or name are dropped before any gate runs.
        if (TextUtils.isEmpty(dirId) || TextUtils.isEmpty(name)) {
            return;
        }

        if (!mPresenter.beforeClickItem()) {
            return;
        }

        // An unsigned agreement leads to the protocol screen, and the flow resumes in
        // onActivityResult case 104.
        if (!mPresenter.beforeToCataLog()) {
            mPresenter.toProtocolActivity(this, dirId, name);
            return;
        }

        //进入catalog详情
        if (!mPresenter.isMyCourse()) {
            // A course the user cannot study opens the detail screen directly, without face or
            // photo checks.
            mPresenter.toCataLogDetailActivity(dirId, name);
        } else {
            //是否需要人脸识别
            if (mPresenter.isNeedFace()) { //需要人脸识别
                // Face verification takes priority over the gaze-photo check.
                mPresenter.toFaceOrPhoto(this, dirId, name);
            } else {
                //不需要人脸识别，再判断要不要录入凝视图片
                if (mPresenter.isNeedGraph()) {
                    //判断是否已经录入凝视图片
                    if (TextUtils.isEmpty(UserInfor.getInstance().getUserExamPic())) {
                        //没有
                        mPresenter.toUploadPhoto(this, AppUtil.getString(R.string.modulestudy_string_graph_photo_tip));
                    } else {//有
                        // The exam picture already exists, so the flow goes through the camera
                        // permission and tip dialog before the detail screen.
                        mPresenter.showGraphTips(dirId, name);
                    }
                } else {
                    // Neither face verification nor a gaze photo is needed.
                    mPresenter.toCataLogDetailActivity(dirId, name);
                }
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays false when no intent comes back, for example when the user backs out.
        boolean boolResult = false;
        if (data != null) {
            boolResult = data.getBooleanExtra("result_code_activity", false);
        }
        switch (requestCode) {
            // On success the agreement is marked signed, then the flow goes to face verification
            // or the detail screen. The face branch returns early and skips the log line at the
            // end.
            case 104: //电子协议回调
                if (boolResult) {
                    //改变电子协议签约状态
                    mPresenter.changeProtocol(true);
                    // These are the same keys the presenter put into the bundle that launched the
                    // agreement screen.
                    String dirid = data.getStringExtra("course_protocol_dirid");
                    String dirname = data.getStringExtra("course_protocol_dirid_name");
                    if (mPresenter.isNeedFace()) {
                        mPresenter.toFaceOrPhoto(this, dirid, dirname);
                        return;
                    } else {
                        mPresenter.toCataLogDetailActivity(dirid, dirname);
                    }
                }
                break;
            // Expects a CataLog under "address". It fires the refresh event addressed to
            // "CourseDetailActivity4" before reopening the detail screen for that directory.
            case 105:
                //进入优播室
                if (data != null) {
                    CataLog datas = data.getParcelableExtra("address");
                    String dirid = datas.mDirid;
                    String name = datas.mDiridName;

                    //刷新
                    Event.getDefault().preformEvent(new Npnr("CourseDetailActivity4", "refush_catalog_detail3"));

                    mPresenter.toCataLogDetailActivity(dirid, name);
                }
                break;

        }

        // Logged for every request code except the face branch of case 104.
        PrintLog.e(TAG, "onActivityResult: " + boolResult);

    }

    /**
     * The receiver name must match the one in unRegEvent. The incoming parcel is cast to CataLog.
     * This path skips the isMyCourse and face checks and goes straight to the gaze-photo check.
     */
    private void regEvent() {
        Event.getDefault().register(new WPNR<Parcelable>("CourseCataLogFragment4", "enter_catalog_detail3") {
            @Override
            public void function(Parcelable parcelable) {
                CataLog data = (CataLog) parcelable;
                final String dirid = data.mDirid;
                final String name = data.mDiridName;
                //刷新
                Event.getDefault().preformEvent(new Npnr("CourseDetailActivity4", "refush_catalog_detail3"));

                // The photo branch is posted to the main looper with a 200 ms delay, so its
                // dialogs are built on the UI thread.
                if (mPresenter.isNeedGraph()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //判断是否已经录入凝视图片
                            if (TextUtils.isEmpty(UserInfor.getInstance().getUserExamPic())) {
                                //没有
                                mPresenter.toUploadPhoto(CourseCataLogFragment4.this, AppUtil.getString(R.string.modulestudy_string_graph_photo_tip));
                            } else {//有
                                mPresenter.showGraphTips(dirid, name);
                            }
                        }
                    }, 200);
                } else {
                    // No gaze photo is required, so the detail screen opens immediately.
                    mPresenter.toCataLogDetailActivity(dirid, name);
                }


            }
        });
    }


    private void unRegEvent() {
        Event.getDefault().unRegister("CourseCataLogFragment4");
    }

    @Override
    protected boolean hasLoadStyle() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the event receiver and releases the face launcher and match registry before
        // the base teardown runs.
        unRegEvent();
        FaceLauncher.releaseFace();
        FaceMatchRegistry.unRegistry();
        super.onDestroy();
    }
}
