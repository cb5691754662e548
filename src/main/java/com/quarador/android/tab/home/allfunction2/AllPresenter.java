/*
 * Loads the modules of the all-functions page for an AllFunView and posts function use records to
 * the service. reqeustData first shows cached modules through beforeRequestData, then calls the
 * page service with the current user's ids. A successful reply is passed to parse, which shows the
 * modules and writes them to the cache. The cache is read and written only when its
 * mFirstRequested flag is set, and once setFinished has been called, later replies are ignored.
 */
package com.quarador.android.tab.home.allfunction2;

import android.util.LruCache;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.tab.home.allfunction2.cache.FunctionCache;
import com.briremex.R;

import java.util.Map;

public class AllPresenter
        extends BasePresenter<AllFunView> {

    public static final String TAG="AllPresenter";
    /**
     * Set by the activity when it finishes; checked only in the page request's success callback.
     */
    private boolean mFinished;
    private final FunctionCache mCache = new FunctionCache();

    public void setFinished() {
        this.mFinished=true;
    }

    @Override
    protected void init() {

    }

    /*上传功能使用记录*/
    public void uploadUseFunction(final LruCache<String,String> sourceMap) {
        // Null or empty record maps send nothing.
        if (null==sourceMap||sourceMap.size()<=0){
            return;
        }
        // The snapshot is a copy of the cache's current entries, so iterating it is unaffected by
        // later changes to sourceMap.
        Map<String, String> snapshot = sourceMap.snapshot();
        if (snapshot.size()<=0){
            return;
        }
        new EntityBean().set("","");

        EntityBean rBean=new EntityBean();
        // Each key and value of the snapshot becomes a field of the request bean, which is then
        // wrapped under the key bean.
        for (Map.Entry<String, String> entry : snapshot.entrySet()) {
            rBean.set(entry.getKey(), entry.getValue());
        }
        EntityBean bean=new EntityBean();
        bean.set("bean", rBean);

        // The reply is not used; all three callbacks are empty.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_uRecentUseRecord", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String seqno, String s, Object data) {
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished(String s, String s1) {
            }
        });
    }

    /*请求数据*/
    public void reqeustData() {
        beforeRequestData();
        EntityBean rBean=new EntityBean();
        rBean.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());
        rBean.set("userid", UserInfor.getInstance().getUserid());
        rBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        rBean.set("apptype", "android");
        EntityBean bean = new EntityBean();
        bean.set("bean", rBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sAllFunctionPage", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String seqno, String s, Object result) {
                if (mFinished){
                    return;
                }
                if (!(result instanceof EntityBean)){
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean pBean=(EntityBean)result;
                int state = pBean.getInt("resultstate");
                // A result state other than 1 shows the reply's description but does not stop
                // parsing.
                if (state!=1){
                    mView.showToast(pBean.getString("resultdesc"));
                }
                EntityBean data = pBean.getBean("result");
                // Any exception while parsing the result is logged, and the page keeps what it
                // already shows.
                try {
                    parse(data);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished(String s, String s1) {
            }
        });
    }

    private void parse(EntityBean data) {
        EntityBean[] modules = data.getBeans("module");
        // Modules are shown before caching, so an exception from the cache write comes after the
        // page is already filled.
        mView.parseAllFunction(modules);//先展示
        if (null!=mCache&&mCache.mFirstRequested){
            mCache.cacheToFunction(modules);
        }
    }

    public void beforeRequestData() {
        if (null!=mCache&&mCache.mFirstRequested){
            // A failure reading the cache is logged and nothing is shown.
            try {
                EntityBean[] entityBeans = mCache.functionFromCache();
                mView.parseAllFunction(entityBeans);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
    }
}
