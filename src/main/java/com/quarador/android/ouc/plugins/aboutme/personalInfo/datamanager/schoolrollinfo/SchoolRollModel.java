/*
 * Fetches the current user's school-roll information and turns each response state into the
 * EntityBean array the activity expects. The request carries the user id and ID card number from
 * UserInfor, wrapped by the CacheBean helpers, and goes to the named service on
 * UrlConstants.BaseUrl. The listener then receives one of these: the records, a one-bean
 * placeholder holding "url", null, or a network-error text.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.schoolrollinfo;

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

/**
 * model
 */

public class SchoolRollModel implements BaseModel {

    /**
     * These resultstate values carry no records. 2 means "result" holds a link. 3 is shown by the
     * activity as a record still under review.
     */
    private final static int RESULT_EX = 2;
    private final static int RESULT_ING_EX = 3;

    @Override
    public void init() {

    }

    @Override
    public void loadData(final OnLoadListener listener) {

        EntityBean bean = CacheBean.paramsBean();
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean searchCardBean = CacheBean.requestParams(bean);
        LoadDataManager.getInstance(AppContext.get()).callService(null, UrlConstants.BaseUrl, "bbt_OUCPersonalInfo_searchSchoolRollInfo", searchCardBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                // A response that is not an EntityBean returns here without calling the listener,
                // so neither onComplete nor onFailed fires for it.
                if (!(o instanceof EntityBean)){
                    return;
                }
                EntityBean result = (EntityBean) o;
                // State 1 carries the records. States 2 and 3 each become a single bean whose
                // "url" the activity checks first. Any other state gives null, which is shown as
                // no record.
                int state = result.getInt("resultstate");
                switch (state){
                    case 1:
                        // A failure reading "result" is logged and reported as null, which the
                        // activity shows as having no record.
                        try {
                            EntityBean[] entityBean= result.getBeans("result");
                            listener.onComplete(entityBean);
                        } catch (Exception e){
                            PrintLog.printStackTrace(e);
                            listener.onComplete(null);
                        }
                        break;
                    case RESULT_EX:
                        EntityBean[] entityBean= new EntityBean[1];
                        EntityBean entityBean1 = new EntityBean();
                        // The link text from "result" is stored under "url", which routes the
                        // activity to its notice layout with a visible sign-up link.
                        entityBean1.set("url", result.getString("result"));
                        entityBean[0] = entityBean1;

                        listener.onComplete(entityBean);
                        break;
                    case RESULT_ING_EX:
                        entityBean= new EntityBean[1];
                        entityBean1 = new EntityBean();
                        // The literal "3" must match the string the activity compares against to
                        // show the under-review notice.
                        entityBean1.set("url", "3");
                        entityBean[0] = entityBean1;

                        listener.onComplete(entityBean);
                        break;
                    default:
                        listener.onComplete(null);
                        break;
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (listener != null) {
                    listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String s, String s1) {

            }
        });
    }
}
