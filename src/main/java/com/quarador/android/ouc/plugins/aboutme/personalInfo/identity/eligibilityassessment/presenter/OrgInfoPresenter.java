/*
 * Drives an organisation lookup screen through an IOrgInfoView, which it holds as mView. init
 * first pushes a fixed grid of three organisation types. getData then sends paged queries to the
 * bbt_sOrganisation service and routes each asynchronous reply to a toast, the empty state or the
 * list. Once setFinished has been called, the callbacks stop touching the view.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view.IOrgInfoView;

public class OrgInfoPresenter extends BasePresenter<IOrgInfoView> {
    /**
     * Written only by setFinished and never cleared, so after it is set every later getData
     * callback skips the view, including the loading dialog dismissal.
     */
    private boolean mFinished;

    /**
     * 设置结束标志，之后请求回调不再操作视图
     */
    public void setFinished(){
        this.mFinished = true;
    }

    @Override
    protected void init() {
        getGridData();
    }

    /**
     * 拉取机构列表数据
     */
    public void getData(String area, String field1, String field2, int pageSize, int pageNum,boolean isLoadMore){
        // The dialog shown here is dismissed only in onFinished, and only while mFinished is
        // false.
        mView.showLoadingDialog();
        EntityBean param = CacheBean.paramsBean();
        param.set("areaid",area);
        // Keys go out exactly as spelled here. Paging values are sent as strings, so pageSize 20
        // and pageNum 2 become "20" and "2".
        param.set("filed1",field1);
        param.set("filed2",field2);
        param.set("pagesize",String.valueOf(pageSize));
        param.set("pagenum",String.valueOf(pageNum));
        EntityBean request = CacheBean.requestParams(param);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sOrganisation", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String returnType, String url, Object result) {
                if(mFinished) return;        //此处必须判断一下是否finished
                // A null result also fails this instanceof test and gets the generic data
                // exception toast.
                if(!(result instanceof EntityBean)){
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) result;
                int resultState = resultBean.getInt("resultstate");
                // Only resultstate 1 counts as success. Any other value shows the server's own
                // resultdesc text.
                if(resultState != 1){
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                EntityBean[] beans = resultBean.getBeans("result");
                // A null or zero-length array reports empty even when isLoadMore is true, so an
                // exhausted later page also triggers showEmptyListData.
                if(beans == null || beans.length == 0){
                    mView.showEmptyListData();
                    return;
                }
                mView.showListData(beans,isLoadMore);
            }

            @Override
            public void onError(String returnType, String url, Throwable error, boolean error2LolcalData) {
                if(!mFinished)
                     mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String returnType, String url) {
                if(!mFinished)
                    mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 生成机构类型的网格数据
     */
    public void getGridData(){
        // The default branch is never reached because i only takes 0, 1 and 2. Each bean carries
        // just the orgtype key.
        EntityBean[] entityBeans = new EntityBean[3];
        for (int i = 0; i < 3; i++) {
            EntityBean entityBean = new EntityBean();
            switch (i){
                case 0:
                    entityBean.set("orgtype","寿险");
                    break;

                case 1:
                    entityBean.set("orgtype","财险");
                    break;

                case 2:
                    entityBean.set("orgtype","兼业代理");
                    break;

                default:
                    break;
            }
            entityBeans[i] = entityBean;
        }
        mView.showGridData(entityBeans);
    }
}
