/*
 * Requests the current user's school fee records by card number and user id through the
 * LoadDataManager singleton, and maps the reply onto OnLoadListener.onComplete or onFailed. Unlike
 * the grades model, states 2 and 3 are passed as a one-row array whose url field carries a marker
 * that TuitionFeeActivity checks. That marker is the result string for state 2 and the fixed value
 * "3" for state 3. Other states, and a reply whose result cannot be read, arrive as null, which
 * the activity shows as the generic empty notice. Only a request error reaches onFailed.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.tuitionfeeinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class TuitionFeeModel implements BaseModel
{
    /**
     * These reply states, besides success (1), each get their own marker row instead of null.
     */
    private static final int RESULT_EX = 2;
    private static final int RESULT_FINISH_EX = 3;

    @Override
    public void init()
    {

    }

    @Override
    public void loadData(final OnLoadListener listener)
    {
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("userid", UserInfor.getInstance().getUserid());

        EntityBean reqBean = CacheBean.requestParams(paramsBean);
        LoadDataManager dataManager = LoadDataManager.getInstance(AppContext.get());
        dataManager.callService(null, UrlConstants.BaseUrl, "bbt_OUCPersonalInfo_searchSchoolFeeInfo", reqBean, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String url, String methodName, Object result)
            {
                if(!(result instanceof EntityBean))
                {
                    return;
                }

                EntityBean entityBean = (EntityBean)result;

                int resultstate = entityBean.getInt("resultstate");

                if(resultstate != 1)
                {
                    if (resultstate == RESULT_EX)
                    {
                        EntityBean bean = new EntityBean();
                        // For state 2 the reply's result string is kept as the url, which the
                        // activity opens when its sign-up text is tapped.
                        bean.set("url", entityBean.getString("result"));
                        EntityBean[] beans = new EntityBean[1];
                        beans[0] = bean;
                        listener.onComplete(beans);
                    }
                    else if(resultstate == RESULT_FINISH_EX)
                    {
                        EntityBean bean = new EntityBean();
                        // State 3 carries no link; the literal "3" is what TuitionFeeActivity
                        // compares against to change the notice heading.
                        bean.set("url", "3");
                        EntityBean[] beans = new EntityBean[1];
                        beans[0] = bean;
                        listener.onComplete(beans);
                    }
                    else
                    {
                        listener.onComplete(null);
                    }
                    return;
                }

                try
                {
                    // On success, result holds the fee rows, and an empty array also leads to the
                    // activity's empty notice.
                    EntityBean[] beans = entityBean.getBeans("result");
                    listener.onComplete(beans);
                }
                catch (Exception e)
                {
                    // A failure here is logged and shown as the generic empty notice.
                    PrintLog.printStackTrace(e);
                    listener.onComplete(null);
                }

            }

            @Override
            public void onError(String url, String methodName, Throwable error, boolean isNetWorkError)
            {
                if(listener != null)
                {
                    listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }

            }

            @Override
            public void onFinished(String url, String methodName)
            {
            }
        });
    }
}
