package com.quarador.android.tab.im;

import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduleim.utils.RongSpCache;
import com.quarador.android.ouc.moduleim.view.IMView;
import com.quarador.android.ouc.plugins.aboutme.SuggestionLFView;
import com.briremex.R;

public class IMPresenter extends BasePresenter<IMView> {

    public IMPresenter() {
    }

    public IMPresenter(IMView imView) {
        this.mView = imView;
    }

    @Override
    protected void init() {
        requestUserIsSysManager();
    }

    public void getChartRoomList() {
        mView.showLoadingDialog();
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean = CacheBean.requestParams(entityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_getChatroomList"
                , entityBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String classname, String methodname, Object requestdata) {
                        if (mFinish) {
                            return;
                        }
                        if (!(requestdata instanceof EntityBean)) {
                            return;
                        }
                        EntityBean entityBean = (EntityBean) requestdata;
                        int resultstate = entityBean.getInt("resultstate");
                        if (resultstate != 1) {
                            return;
                        }
                        try {
                            EntityBean[] entityArr = entityBean.getBeans("result");
                            mView.getHeadView(entityArr);
                            // 各会话未读数之和
                            int unRead = 0;
                            if (entityArr != null) {
                                for (EntityBean item : entityArr) {
                                    unRead += Integer.parseInt(item.getString("noreadnum", "0"));
                                }
                            }
                            mView.showUnRead(unRead);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String classname, String methodname, Throwable requestdata, boolean isOnCallBack) {
                        if (!mFinish) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String classname, String methodname) {
                        if (!mFinish) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    public void requestUserIsSysManager() {
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean.set("userid", UserInfor.getInstance().getUserid());
        entityBean = CacheBean.requestParams(entityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_IssystemUser"
                , entityBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String classname, String methodname, Object requestdata) {
                        if (mFinish) {
                            return;
                        }
                        if (!(requestdata instanceof EntityBean)) {
                            return;
                        }
                        EntityBean entityBean = (EntityBean) requestdata;
                        int resultstate = entityBean.getInt("resultstate");
                        if (resultstate != 1) {
                            return;
                        }
                        try {
                            boolean result = entityBean.getBoolean("result");
                            RongSpCache.setIMSysUser(result);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String classname, String methodname, Throwable requestdata, boolean isOnCallBack) {
                        if (!mFinish) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String classname, String methodname) {
                        if (!mFinish) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 跳转至在线客服页面
     */
    public void toClientServerActivity() {
        Intent intent = new Intent(mContext, SuggestionLFView.class);
        mContext.startActivity(intent);
        Tracker_Google.getInstance().addEvent("Online-service", "Clvise", "点击在线客服");
    }

    public void setFinished() {
        mFinish = true;
    }
}
