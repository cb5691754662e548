/*
 * Loads fee rows for ITuitionFeeView. init triggers getData, which shows a loading dialog, calls
 * TuitionFeeModel.loadData and passes the rows, a marker row or null straight to showData. A
 * failure shows a toast and the error state. Both callbacks do nothing once mFinish is set, so a
 * closed screen receives no view calls.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.tuitionfeeinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class TuitionFeePresenter extends BasePresenterEx<TuitionFeeModel, ITuitionFeeView>
{
    @Override
    protected void init()
    {
        getData();
    }

    public void getData()
    {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean[]>()
        {
            @Override
            public void onComplete(EntityBean[] data)
            {
                if(mFinish)
                {
                    return;
                }

                mView.dismissLoadingDialog();
                mView.showData(data);
            }

            @Override
            public void onFailed(String error)
            {
                if(mFinish)
                {
                    return;
                }
                AlertUtil.showToast(error);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        });
    }
}
