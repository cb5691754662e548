/*
 * Loads a user's profile and asks whether that user is a system manager, each through one
 * LoadDataManager service call whose reply is passed to the attached IIMUserInfoView. The profile
 * request shows the loading dialog and closes it in onFinished. The manager check shows no dialog,
 * and its onFinished does nothing. The profile callbacks check the mFinished flag, set by
 * setFinished, before touching the view. Both requests act on a reply only when resultstate is 1.
 */
package com.quarador.android.ouc.moduleim.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.view.IIMUserInfoView;

/**
 * Description：用户资料
 */
public class IMUserInfoPresenter extends BasePresenter<IIMUserInfoView> {

    /**
     * Set by setFinished and read by the callbacks of getIMUserInfo. Nothing here clears it.
     */
    private boolean mFinished;

    public IMUserInfoPresenter() {

    }

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    /**
     * 获取用户资料
     *
     * @param userid 用户id
     */
    public void getIMUserInfo(String userid) {
        // Posts userid to bbt_IM_getUserinfo. On resultstate 1 the single "result" bean goes to
        // showData; other states end silently.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", userid);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(mContext);
        loadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_getUserinfo", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String s, String s1) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String s, String s1, Object object) {
                if (mFinished) {
                    return;
                }
                if (!(object instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                //返回结果是一个EntityBean类型
                EntityBean resultBean = (EntityBean) object;
                int resultState = resultBean.getInt("resultstate").intValue();
                //如果resultState==1 表示返回正确的数据
                if (resultState != 1) {
                    // A refused lookup leaves the view without data and without a message.
                    return;
                }
                EntityBean objectbean = resultBean.getBean("result");
                try {
                    //传递给View层进行处理
                    mView.showData(objectbean);
                } catch (Exception ex) {
                    PrintLog.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * 判断是否为管理员
     */
    public void requestUserIsSysManager(String userid) {
        // Runs without a loading dialog, which is why onFinished below has nothing to dismiss.
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", userid);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(mContext);
        loadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_IssystemUser", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (!mFinish) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String s, String s1) {
            }

            @Override
            public void onSuccess(String s, String s1, Object object) {
                if (mFinish) {
                    return;
                }
                if (!(object instanceof EntityBean)) {
                    // A reply that is not an EntityBean is dropped without a toast, unlike in the
                    // profile request, so the view simply never gets showSys.
                    return;
                }
                //返回结果是一个EntityBean类型
                EntityBean resultBean = (EntityBean) object;
                int resultState = resultBean.getInt("resultstate").intValue();
                //如果resultState==1 表示返回正确的数据
                if (resultState != 1) {
                    return;
                }
                // The "result" flag is read inside the try, so a failure while reading it or
                // inside showSys is logged instead of escaping the callback.
                try {
                    //传递给View层进行处理
                    boolean issys = resultBean.getBoolean("result");
                    mView.showSys(issys);
                } catch (Exception ex) {
                    PrintLog.printStackTrace(ex);
                }
            }
        });
    }
}
