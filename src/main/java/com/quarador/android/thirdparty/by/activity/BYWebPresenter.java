/*
 * Fetches the address the web screen should open and passes it to a BYWebView. request checks
 * connectivity and reports that loading has started. It then sends user details, the usable screen
 * height in dp and the page type to the app_isauthorization service. The reply's result.href goes
 * to load, while a network failure, a service error, an empty href or a parsing exception each end
 * in onRequestError. init also sets the fixed toolbar title before the first request.
 */
package com.quarador.android.thirdparty.by.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.briremex.R;

public class BYWebPresenter extends BasePresenter {

    private static final String TAG = "BYWebPresenter";

    private BYWebView mView;
    private int mType;

    public BYWebPresenter(BYWebView view, int type) {
        mView = view;
        mType = type;
        // The application context is used for connectivity checks, toasts and the first request.
        mContext = AppContext.get();
    }

    @Override
    protected void init() {
        mView.setTitle("保易网");
        request(mContext, mType);
    }

    /**
     * 获取网址
     */
    public void request(Context context, int type) {
        // With no network, checkNetWorkEnable shows a toast and the view goes straight to the
        // error overlay, with no start message sent.
        if (!checkNetWorkEnable()){
            mView.onRequestError();
            return;
        }
        //显示等待框
        mView.onRequestStart();

        // 获取可用高度(dp)
        int height = 0;
        // The height is the screen height minus the status bar, converted to dp. If measuring
        // throws, it stays 0.
        try {
            int statusHeight = ScreenUnit.getStatusBarHeight(context);
            height = ScreenUnit.getHeight(context) - statusHeight;
            height = ScreenUnit.px2dip(context, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 45 dp is subtracted in every case, so a failed measurement sends -45. For example, a
        // 2400 px screen with a 72 px status bar at density 3 gives 776 - 45 = 731 dp.
        height -= 45;

        //构造request data
        EntityBean bean = new EntityBean();
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("mobilephone", UserInfor.getInstance().getUserphone());
        bean.set("loginbbusername ", UserInfor.getInstance().getUserName());
        bean.set("screenheight", height);
        bean.set("page", type);

        // The service expects the fields nested under the key bean.
        EntityBean params = new EntityBean();
        params.set("bean", bean);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(context);
        // onFinished does nothing; only onError and onSuccess reach the view.
        loadDataManager.callService(null, UrlConstants.BY_URL, "app_isauthorization", params, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onFinished(String serverName, String actionName) {

            }

            @Override
            public void onError(String serverName, String actionName, Throwable ex, boolean isOnCallback) {
                mView.onRequestError();
            }

            @Override
            public void onSuccess(String serverName, String actionName, Object data) {
                try {
                    // A failed cast, or any exception while parsing the reply, is reported to the
                    // view as a request error.
                    EntityBean body = (EntityBean) data;
                    clientParse(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onRequestError();
                }
            }
        });

    }

    /**
     * 数据解析
     */
    private void clientParse(EntityBean body) {
        EntityBean result = body.getBean("result");
        String href = result.getString("href");//url地址
        PrintLog.e(TAG, "href : " + href);
        // checkUrl already reports an empty href as an error, so each successful reply ends in
        // either load or onRequestError.
        if (checkUrl(href)) {
            mView.load(href);
        }
    }

    /**
     * 检查url是否为空,为空时通知请求出错
     *
     * @return 为空返回false
     */
    private boolean checkUrl(String iurl) {
        if (TextUtils.isEmpty(iurl)) {
            mView.onRequestError();
            return false;
        }
        return true;
    }

    protected boolean checkNetWorkEnable() {
        if (!NetUtil.isNetWorkEnable(mContext)) {
            DZZWTools.showToast(mContext, AppUtil.getString(R.string.modulebase_string_network_error_text), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
}
