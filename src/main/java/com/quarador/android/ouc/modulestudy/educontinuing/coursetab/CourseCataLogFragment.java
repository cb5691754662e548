/*
 * Hosts a course's directory list and routes a tapped entry through the presenter's gates. A
 * blocked course shows a message, an unsigned agreement opens the protocol screen, required face
 * verification opens face capture or photo upload, and otherwise the detail screen opens. Results
 * from the protocol and face screens, and an "enter_catalog_detail3" event, resume the same route.
 * The adapter exists only after onActivityCreated, while the presenter may receive data earlier.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.coursetab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.RequestCodeConts;
import com.quarador.android.ouc.modulestudy.educontinuing.adapter.CataLogAdapter;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public class CourseCataLogFragment extends BaseFragment<CourseCataLogPresenter> implements CataLogAdapter.CatalogItemListener,CourseCataLogView{

    private static final String TAG = "CourseCataLogFragment";

    private RecyclerView mRcv;
    private CataLogAdapter mAdapter;

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstance) {
        return R.layout.modulestudy_fragment_catalog;
    }

    /**
     * A null result is ignored. A non-null result reaches the adapter only once the adapter
     * exists, but always reaches the presenter, which keeps the gating state.
     */
    public void setData(CourseTrainDirBean2.Result result, boolean isDownLoad) {
        if (result == null)
            return ;

        if (mAdapter != null) {
            mAdapter.setData(result);
        }

        mPresenter.initCataLogDetailData(result,isDownLoad);
    }

    @Override
    protected boolean hasLoadStyle() {
        return false;
    }

    @Override
    public void initView() {
        // The handler is registered under TAG here and removed under the same TAG in onDestroy.
        regEvent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        if (view != null) {
            mRcv = view.findViewById(R.id.modulestudy_course_detail3_catalog_rcv_);
        }

        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is created here, so setData calls made before this point update only the
        // presenter.
        bindAdapter();
    }

    private void bindAdapter() {
        mAdapter = new CataLogAdapter(getContext());
        mAdapter.addCatalogListener(this);
        mRcv.setAdapter(mAdapter);
    }

    /**
     * The checks run in a fixed order. Empty ids are ignored, and a failed beforeClickItem stops
     * after its toast. A missing agreement diverts to the protocol screen, and only after that is
     * face verification considered.
     */
    @Override
    public void onItemClick(String dirid, String dirIdName) {

        if (TextUtils.isEmpty(dirid) || TextUtils.isEmpty(dirIdName))
            return ;

        if (!mPresenter.beforeClickItem())
            return ;

        if (!mPresenter.beforeToCataLog()) {
            mPresenter.toProtocolActivity(this,dirid,dirIdName);
            return ;
        }

        if (mPresenter.isNeedFace()) {
            mPresenter.toFaceOrPhoto(this,dirid,dirIdName);
        } else {
            mPresenter.toCataLogDetailActivity(dirid,dirIdName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // isSuccess stays false when no Intent comes back, which also keeps the protocol branch
        // from reading extras from a null data.
        boolean isSuccess = false;

        if (data != null) {
            isSuccess = data.getBooleanExtra("result_code_activity",false);
        }

        if (requestCode == RequestCodeConts.REQUEST_CODE_PROTOCOL) {
            if (isSuccess) {

                // Marks the agreement accepted so later taps skip the protocol screen. The ids
                // come back under the same keys the presenter put into the protocol screen's
                // bundle.
                mPresenter.changeProtocol(true);
                String dirid = data.getStringExtra("course_protocol_dirid");
                String dirIdName = data.getStringExtra("course_protocol_dirid_name");

                if (mPresenter.isNeedFace()) {
                    mPresenter.toFaceOrPhoto(this,dirid,dirIdName);
                    // Returning here skips the log at the end of this method.
                    return;
                } else {
                    mPresenter.toCataLogDetailActivity(dirid,dirIdName);
                }
            }
        } else if (requestCode == RequestCodeConts.REQUEST_CODE_FACE) {
            if (data != null) {
                CataLog cataLog = data.getParcelableExtra("address");
                String dirid = cataLog.mDirid;
                String dirIdName = cataLog.mDiridName;
                // The face branch expects a CataLog under "address". It tells
                // CourseDetailActivity3 to refresh before opening the detail screen.
                Event.getDefault().preformEvent(new Npnr("CourseDetailActivity3","refush_catalog_detail3"));
                mPresenter.toCataLogDetailActivity(dirid,dirIdName);
            }
        }

        PrintLog.e(TAG,"onActivityResult: " + isSuccess);
    }

    private void regEvent() {
        // Handles the same CataLog payload as the face result, with the same refresh-then-open
        // steps.
        Event.getDefault().register(new WPNR<Parcelable>(TAG,"enter_catalog_detail3") {
            @Override
            public void function(Parcelable parcelable) {
                CataLog cataLog = (CataLog) parcelable;
                String dirid = cataLog.mDirid;
                String dirIdName = cataLog.mDiridName;
                Event.getDefault().preformEvent(new Npnr("CourseDetailActivity3","refush_catalog_detail3"));
                mPresenter.toCataLogDetailActivity(dirid,dirIdName);
            }
        });
    }

    private void unRegEvent() {
        Event.getDefault().unRegister(TAG);
    }

    @Override
    public void onDestroy() {
        // Event unregistration and the face cleanup happen before super.onDestroy.
        unRegEvent();

        FaceLauncher.releaseFace();
        FaceMatchRegistry.unRegistry();

        super.onDestroy();
    }
}
