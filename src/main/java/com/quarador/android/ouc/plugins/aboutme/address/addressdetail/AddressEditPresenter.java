/*
 * Drives the delivery-address edit screen: it sends save, update and delete requests for one
 * address and loads the full area list, handing each parsed result to the IAddressEditView. Each
 * request fills a params bean, wraps it with CacheBean.requestParams and sends it through
 * LoadDataManager.callService. A reply counts only if it is an EntityBean whose resultstate is 1;
 * otherwise the view shows a toast. On init, the area list is read from AddressCache and checked
 * against a server update code kept under area_updata_code. If nothing is cached, the list is
 * downloaded directly.
 */
package com.quarador.android.ouc.plugins.aboutme.address.addressdetail;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.plugins.aboutme.address.cache.AddressCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 收货地址编辑
 */
public class AddressEditPresenter extends BasePresenter<IAddressEditView> {

    /**
     * The field is final and set here, so the null checks on it below always pass; its
     * mAddressAreaTotalRequested flag gates both the update check on cached data and the writing
     * of a fresh download back to the cache.
     */
    private final AddressCache mAddressCache = new AddressCache();
    /**
     * Set by setFinished and never cleared; each callback that touches the view checks it first,
     * as does the no-network branch in beforeRequestData.
     */
    private boolean mFinished;

    /**
     * Cache key under which checkAllArea stores the last update code returned by
     * bbt_isUpdate_AllArea and compares it with the next one.
     */
    public static final String upDataDate = "area_updata_code";

    @Override
    protected void init() {
        // Area loading starts as soon as the presenter is initialised, trying the cache before the
        // network.
        beforeRequestData();
    }

    /**
     * After this call, pending replies are dropped silently, including the dismissal of any
     * loading dialog they would have closed.
     */
    public void setFinished() {
        mFinished = true;
    }

    /**
     * 保存收货地址
     *
     * @param userid            用户id
     * @param receivername      收货人名称
     * @param receivermobile    收货人手机
     * @param receiverareaname  收货区域名称
     * @param receiverareaid    收货区域id
     * @param receiveraddress   收货人详细地址
     * @param isdefault         是否设置成默认地址
     */
    public void saveAddress(String userid, String receivername, String receivermobile, String receiverareaname , String receiverareaid, String receiveraddress, int isdefault){
        // The dialog is dismissed in onFinished, not in the success or error branches.
        mView.showLoadingDialog();
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean.set("userid", userid);
        entityBean.set("receivername", receivername);
        entityBean.set("receivermobile", receivermobile);
        entityBean.set("receiverareaname", receiverareaname);
        entityBean.set("receiverareaid", receiverareaid);
        entityBean.set("receiveraddress", receiveraddress);
        // The flag is sent as text, so 1 becomes "1".
        entityBean.set("isdefault", String.valueOf(isdefault));
        // The filled bean is wrapped by CacheBean.requestParams before sending; the raw field bean
        // is not passed to callService.
        EntityBean requestParamEntityBean = CacheBean.requestParams(entityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_yhq_addressput", requestParamEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestUrl, Object result) {
                // Replies that arrive after setFinished are ignored.
                if (mFinished) {
                    return;
                }
                if (!(result instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
               EntityBean resultBean = (EntityBean) result;
                int state = resultBean.getInt("resultstate");
                // Any resultstate other than 1 is a failure, and the server's resultdesc text is
                // shown unchanged.
                if (state != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                // The saved address comes back in the result sub-bean and is handed to the view as
                // is.
                EntityBean addressResultBean = resultBean.getBean("result");
                mView.saveAddress(addressResultBean);
            }

            @Override
            public void onError(String requestName, String requestUrl, Throwable throwable, boolean isNetWorkError) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String requestName, String requestUrl) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 修改收货地址
     *
     * @param id                主键
     * @param userid            用户id
     * @param receivername      收货人名称
     * @param receivermobile    收货人手机
     * @param receiverareaname  收货区域名称
     * @param receiverareaid    收货区域id
     * @param receiveraddress   收货人详细地址
     * @param isdefault         是否设置成默认地址
     */
    public void changeAddress(String id, String userid, String receivername, String receivermobile, String receiverareaname , String receiverareaid, String receiveraddress, int isdefault){
        mView.showLoadingDialog();
        EntityBean entityBean = CacheBean.paramsBean();
        // Unlike saveAddress, the existing address id is sent and the service is
        // bbt_yhq_addressupdate; the other fields and the reply handling match.
        entityBean.set("id", id);
        entityBean.set("userid", userid);
        entityBean.set("receivername", receivername);
        entityBean.set("receivermobile", receivermobile);
        entityBean.set("receiverareaname", receiverareaname);
        entityBean.set("receiverareaid", receiverareaid);
        entityBean.set("receiveraddress", receiveraddress);
        entityBean.set("isdefault", String.valueOf(isdefault));
        EntityBean requestParamEntityBean = CacheBean.requestParams(entityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_yhq_addressupdate", requestParamEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestUrl, Object result) {
                if (mFinished) {
                    return;
                }
                if (!(result instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) result;
                int state = resultBean.getInt("resultstate");
                if (state != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                EntityBean addressResultBean = resultBean.getBean("result");
                // The updated address from the result sub-bean goes to the view's changeAddress,
                // not saveAddress.
                mView.changeAddress(addressResultBean);
            }

            @Override
            public void onError(String requestName, String requestUrl, Throwable throwable, boolean isNetWorkError) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String requestName, String requestUrl) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * Asks the server for the current area update code and decides whether the cached array passed
     * in is shown or a full download is made. beforeRequestData calls it only with non-null cached
     * data. It shows no loading dialog, which is why onFinished is empty.
     */
    public void checkAllArea(final EntityBean[] cacheBean){
        EntityBean requestParamEntityBean = CacheBean.requestParams(CacheBean.paramsBean());
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_isUpdate_AllArea", requestParamEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestUrl, Object result) {
                if (mFinished) {
                    return;
                }
                if (!(result instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) result;
                int state = resultBean.getInt("resultstate");
                if (state != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                // Here the result is a plain string code rather than a bean.
                String code = resultBean.getString("result");
                // Three cases: the stored code equals the server's, so the cache is shown; it
                // differs, so the list is downloaded again; or nothing is stored, so the cache is
                // shown. For example, stored "A" and server "B" lead to getAllArea, and "B" is
                // stored.
                if(CacheUtils.getString(upDataDate) != null){
                    if(CacheUtils.getString(upDataDate).equals(code)){
                        //跟服务器保持一致，再请求缓存数据
                        mView.getAllArea(cacheBean);
                    } else {
                        // A changed code means the cached array is not used; getAllArea fetches a
                        // fresh list and may write it back to the cache.
                        getAllArea();
                    }
                    // The new code is saved after both inner branches, so the next check compares
                    // against it; when no code was stored, none is saved.
                    CacheUtils.setString(upDataDate, code);
                } else {
                    // With no stored code, the cached array is shown without a comparison.
                    mView.getAllArea(cacheBean);
                }

            }

            @Override
            public void onError(String requestName, String requestUrl, Throwable throwable, boolean isNetWorkError) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String requestName, String requestUrl) {
            }
        });
    }


    /**
     * 获得区域信息
     */
    public void getAllArea() {
        // This method shows its own dialog, so it can run directly or after the init dialog has
        // closed.
        mView.showLoadingDialog();
        EntityBean requestParamEntityBean = CacheBean.requestParams(CacheBean.paramsBean());
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sAllArea", requestParamEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestUrl, Object result) {
                if (mFinished) {
                    return;
                }
                if (!(result instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) result;
                int state = resultBean.getInt("resultstate");
                if (state != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                // The array under result reaches the view before any caching, so the screen
                // updates even when caching is skipped.
                EntityBean[] areaBeans = resultBean.getBeans("result");
                mView.getAllArea(areaBeans);
                if(mAddressCache != null && mAddressCache.mAddressAreaTotalRequested){
                    // The whole reply bean is cached, not just the array handed to the view.
                    mAddressCache.cacheToAddressAreaTotalList(resultBean);
                }
            }

            @Override
            public void onError(String requestName, String requestUrl, Throwable throwable, boolean isNetWorkError) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String requestName, String requestUrl) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 删除地址
     *
     * @param id        用户收货地址id
     * @param userId    用户id
     */
    public void deleteAddress(String id, String userId){
        // Only the address id and user id are sent; the service is bbt_yhq_addressdel.
        mView.showLoadingDialog();
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean.set("id", id);
        entityBean.set("userid", userId);
        EntityBean requestParamEntityBean = CacheBean.requestParams(entityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_yhq_addressdel", requestParamEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestUrl, Object result) {
                if (mFinished) {
                    return;
                }
                if (!(result instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) result;
                int state = resultBean.getInt("resultstate");
                if (state != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                EntityBean resultAddressBean = resultBean.getBean("result");
                // Any exception thrown by the view while handling the deletion is logged and
                // swallowed, so it does not leave the callback.
                try {
                    mView.deleteAddress(resultAddressBean);
                } catch (Exception e){
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String requestName, String requestUrl, Throwable throwable, boolean isNetWorkError) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String requestName, String requestUrl) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 数据加载前的准备工作
     */
    private void beforeRequestData() {
        // Runs on the main thread, since it shows the dialog and the toast: a cache hit is
        // emitted, and a miss emits nothing, so accept below runs only for cached data.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<EntityBean[]>() {
            @Override
            public void subscribe(ObservableEmitter<EntityBean[]> e) throws Exception {
                mView.showLoadingDialog();
                // A null return means no cached area list.
                EntityBean[] cacheBean = mAddressCache.areaTotalFromCache();
                if (cacheBean != null) {
                    e.onNext(cacheBean);
                    e.onComplete();
                } else {// 缓存中没有数据， 进行网络请求判断
                    // On a cache miss without network, the dialog is dismissed and a toast is
                    // shown; nothing is emitted or requested.
                    if (!NetUtil.isNetWorkEnable()) {
                        if (mFinished) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    } else {
                        // getAllArea shows its own dialog, so the one shown above stays until its
                        // onFinished dismisses it.
                        getAllArea();
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EntityBean[]>() {
            @Override
            public void accept(EntityBean[] o) throws Exception {
                // The dialog shown in subscribe is closed before the update check, which runs
                // without one.
                mView.dismissLoadingDialog();
                // The cached array is not handed to the view here; checkAllArea decides that after
                // the server reply. When the flag is false, cached data is never shown.
                if(mAddressCache != null && mAddressCache.mAddressAreaTotalRequested && o != null){
                    checkAllArea(o);
                }
            }
        });

        // The subscription is handed to mRxManager, not kept in a field.
        mRxManager.addDisposable(disposable);
    }
}
