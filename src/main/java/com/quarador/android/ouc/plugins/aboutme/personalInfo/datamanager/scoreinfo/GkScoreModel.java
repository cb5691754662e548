/*
 * Fetches one student's grades from the remote grades service and hands the outcome to a
 * BaseModel.OnLoadListener. loadData(listener, studyterm) fills a parameter bean with the term
 * plus the current user's id and card number from UserInfor. It wraps that bean with
 * CacheBean.requestParams and sends it through the LoadDataManager singleton. The callback turns
 * the reply into one of three outcomes: the inner result bean, null when resultstate is not 1, or
 * onFailed with the network error text.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo;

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

public class GkScoreModel implements BaseModel
{
    @Override
    public void init()
    {

    }

    /**
     * The no-term overload sends nothing; GkScorePresenter uses the overload that takes a study
     * term.
     */
    @Override
    public void loadData(final OnLoadListener listener)
    {

    }

    /**
     * An empty studyterm is what GkScorePresenter sends on first load, and the value goes to the
     * service unchanged.
     */
    public void loadData(final OnLoadListener listener, String studyterm)
    {
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("studyterm", studyterm);
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean reqBean = CacheBean.requestParams(paramsBean);
        LoadDataManager dataManager = LoadDataManager.getInstance(AppContext.get());
        dataManager.callService(null, UrlConstants.BaseUrl, "bbt_OUCPersonalInfo_searchGradesInfo", reqBean, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String url, String methodName, Object result)
            {
                if(!(result instanceof EntityBean))
                {
                    return;
                }

                EntityBean entityBean = (EntityBean)result;

                // Only resultstate 1 counts as success. Any other value, such as 0, reaches the
                // listener as onComplete(null), which the presenter treats as no data rather than
                // as an error.
                int resultstate = entityBean.getInt("resultstate");

                if(resultstate != 1)
                {
                    listener.onComplete(null);
                    return;
                }

                try
                {
                    entityBean = entityBean.getBean("result");
                    listener.onComplete(entityBean);
                }
                catch (Exception e)
                {
                    // A failure here is logged and reported to the listener through onFailed.
                    PrintLog.printStackTrace(e);
                    listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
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
