/*
 * Drives the school-roll card screen. requestData shows a loading dialog, asks SchoolBookModel for
 * data and maps the response's resultstate onto SchoolBookView calls. State 0 shows the server
 * message, 1 passes the "result" bean for display, and any other state goes to
 * notHasSchoolBookInfo.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class SchoolBookPresenter extends BasePresenterEx<SchoolBookModel, SchoolBookView> {
    private static final String TAG = "SchoolBookPresenter";
    /**
     * The only fallback state that sends the "result" string to notHasSchoolBookInfo.
     */
    public static final int STATE_TO_REPORT = 2;

    @Override
    protected void init() {

    }

    public void requestData() {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean>() {

            @Override
            public void onComplete(EntityBean data) {
                // When isFinish() is true, the response is dropped and the dialog is not
                // dismissed.
                if (isFinish()) {
                    return;
                }
                mView.dismissLoadingDialog();
                String msgHint;
                EntityBean parceData = null;
                int state = data.getInt("resultstate");
                if (state == 0) {
                    msgHint = data.getString("resultdesc");
                    AlertUtil.showToast(msgHint);
                    return;
                }
                if (state == 1) {//当前用户有学籍卡
                    parceData = data.getBean("result");
                    mView.parceSchoolBookInfor(parceData);
                    return;
                }
                // Example: state 2 passes the result string, while state 3 passes null.
                String studentData = null;
                if (state == STATE_TO_REPORT){//报到
                    studentData = data.getString("result");
                }
                mView.notHasSchoolBookInfo(state, studentData);
            }

            @Override
            public void onFailed(String tag) {
                // Failure goes to showLoadingError without dismissLoadingDialog being called
                // first.
                mView.showLoadingError();
            }
        });
    }
}
