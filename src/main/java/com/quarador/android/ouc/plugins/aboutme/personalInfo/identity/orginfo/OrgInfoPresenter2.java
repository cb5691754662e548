/*
 * Backs the organisation-selection screen: it loads a page of organisations, the province/city
 * tree and the company-type options from backend services, and saves the chosen organisation for
 * the current user. init starts area loading through beforeRequestData and then requests company
 * types, without waiting for the area data. Area data comes from AddressCache when present,
 * otherwise from the bbt_sAllArea service; either way it is turned into three lists by parseJson,
 * which pushes them to the view. Each response is checked for an EntityBean with resultstate 1
 * before use, and callbacks stop touching the view once setFinished has been called.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.orginfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.plugins.aboutme.address.cache.AddressCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class OrgInfoPresenter2 extends BasePresenter<IOrgInfoView2> {

    /**
     * Read by beforeRequestData. It is written after a successful area request, only when its
     * mAddressAreaTotalRequested flag is set.
     */
    private final AddressCache mAddressCache;
    /**
     * Set by setFinished. Callbacks can arrive after the screen is gone, so each view call in a
     * callback checks this first.
     */
    private boolean mFinished;
    /**
     * Province names in response order. Index i lines up with entry i of mCityList and
     * mDistrictCodes.
     */
    ArrayList<String> mProvinceBeanList;
    /**
     * Scratch lists that parseJson replaces for every province. After parsing they still point at
     * the last province's lists.
     */
    ArrayList<String> mCities;
    ArrayList<String> mDistrictCode;
    /**
     * Per-province lists of city names and their matching city ids. For example, provinces [A, B]
     * give mCityList [[a1, a2], [b1]] and mDistrictCodes [[id of a1, id of a2], [id of b1]].
     */
    ArrayList<List<String>> mCityList;
    ArrayList<List<String>> mDistrictCodes;

    /**
     * mCities and mDistrictCode stay null here because parseJson creates them per province.
     */
    public OrgInfoPresenter2(){
        mAddressCache = new AddressCache();
        mProvinceBeanList = new ArrayList<String>();
        mCityList = new ArrayList<List<String>>();
        mDistrictCodes = new ArrayList<List<String>>();
    }

    /**
     * Nothing resets this flag, so the presenter is done for good after this call.
     */
    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {
        beforeRequestData();
        getEducations();
    }


    /**
     * Requests one page of organisations filtered by area, company type and the filed value, with
     * the paging numbers sent as strings. isLoadMore goes to the view so it can add the page to
     * the list instead of replacing it.
     */
    public void getData(String areaId,String companyType,String filed, int pageSize, final int pageNum, final boolean isLoadMore){
        mView.showLoadingDialog();

        EntityBean map = CacheBean.paramsBean();
        map.set("areaid", areaId);
        map.set("filed2", filed);
        map.set("companytype", companyType);
        map.set("pagesize", String.valueOf(pageSize));
        map.set("pagenum", String.valueOf(pageNum));

        EntityBean params = CacheBean.requestParams(map);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sOrganisation_v2", params,new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestId, String serviceName, Object obj) {

                // Drop the response if the screen finished while the request was in flight.
                if (mFinished) return;

                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean param = (EntityBean) obj;

                // Any resultstate other than 1 is a server-side failure, and its resultdesc is
                // shown unchanged.
                if (param.getInt("resultstate") != 1) {
                    mView.showToast(param.getString("resultdesc"));
                    return;
                }

                EntityBean[] result = param.getBeans("result");

                // A null or zero-length result means no organisations matched, so the empty state
                // is shown instead of the list.
                if (result != null && result.length != 0) {
                    mView.showListData(result, isLoadMore);
                } else {
                    mView.showEmptyListData();
                }
            }

            @Override
            public void onError(String requestId, String serviceName, Throwable ex, boolean b) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            // The dialog is closed here rather than in onSuccess or onError, so it goes away on
            // either outcome.
            @Override
            public void onFinished(String requestId, String rps) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Fetches the whole province/city tree with no filter fields and hands it to parseJson.
     */
    public void getAllArea() {
        mView.showLoadingDialog();
        final EntityBean params = CacheBean.paramsBean();
        EntityBean entityBean = CacheBean.requestParams(params);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sAllArea", entityBean, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String requestId, String serviceName, Object obj) {

                if (mFinished) return;

                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean baseBean = (EntityBean) obj;
                int state = baseBean.getInt("resultstate");

                if (state != 1) {
                    mView.showToast(baseBean.getString("resultdesc"));
                    return;
                }

                EntityBean[] listBean = baseBean.getBeans("result");
                // parseJson fills the shared lists and updates the view before the response is
                // cached.
                parseJson(listBean);

                // Caches the whole response bean, not the parsed lists, and only when the cache's
                // requested flag is set.
                if (mAddressCache != null && mAddressCache.mAddressAreaTotalRequested ) {
                    mAddressCache.cacheToAddressAreaTotalList(baseBean);
                }
            }

            @Override
            public void onError(String requestId, String serviceName, Throwable ex, boolean b) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String requestId, String rps) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Sends the chosen organisation name and number together with the current user's id and the
     * value from getUsersfzh.
     */
    public void orgSubmit(final String orgName, final String orgNo) {
            mView.showLoadingDialog();
            final EntityBean params = CacheBean.paramsBean();

            params.set("orgname",orgName);
            params.set("orgno",orgNo);
            params.set("precardno", UserInfor.getInstance().getUsersfzh());
            params.set("userid", UserInfor.getInstance().getUserid());

            EntityBean requestParams = CacheBean.requestParams(params);

            LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_user_uPersonInfo", requestParams, new LoadDataManager.OnRequestCallListener() {
                @Override
                public void onSuccess(String requestId, String serviceName, Object obj) {
                    if (mFinished) return;

                    if (!(obj instanceof EntityBean)) {
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        return;
                    }
                    EntityBean baseBean = (EntityBean) obj;
                    int state = baseBean.getInt("resultstate");

                    if (state != 1) {
                        mView.showToast(baseBean.getString("resultdesc"));
                        return;
                    }


                    baseBean.getBean("result");

                    // The shared UserInfor is updated only after resultstate 1, so local data
                    // changes only when the server accepted the choice.
                    UserInfor.getInstance().setOrgNo(orgNo);
                    UserInfor.getInstance().setOrgName(orgName);

                    AlertUtil.showToast("选择机构成功");

                    // The view gets the same name and number that were sent.
                    mView.orgChecked(orgName,orgNo);

                }

                @Override
                public void onError(String requestId, String serviceName, Throwable ex, boolean b) {
                    if (!mFinished) {
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }
                }

                @Override
                public void onFinished(String requestId, String rps) {
                    if (!mFinished) {
                        mView.dismissLoadingDialog();
                    }
                }
            });
    }

    /**
     * Loads the company-type options. The view receives two lists built from the same result in
     * the same order, display values and their code ids, so index i of one matches index i of the
     * other.
     */
    public void getEducations(){
        final EntityBean params = CacheBean.paramsBean();
        EntityBean entityBean = CacheBean.requestParams(params);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sCompanytype", entityBean, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String requestId, String serviceName, Object obj) {

                if (mFinished) return;

                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean baseBean = (EntityBean) obj;
                int state = baseBean.getInt("resultstate");

                if (state != 1) {
                    mView.showToast(baseBean.getString("resultdesc"));
                    return;
                }

                EntityBean[] result = baseBean.getBeans("result");

                mView.getEducations(parseEdu(result),parseEduCode(result));


            }

            @Override
            public void onError(String requestId, String serviceName, Throwable ex, boolean b) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            // This request shows no loading dialog, so there is nothing to close.
            @Override
            public void onFinished(String requestId, String rps) {

            }
        });
    }

    /**
     * Adds to the province and city fields without clearing them first, then passes all three
     * whole lists to the view.
     */
    private void parseJson(EntityBean[] list) {
        for (int i = 0; i < list.length; i++) {
            EntityBean item = list[i];

            // One province entry per area item, added before its cities so that the indexes stay
            // aligned.
            mProvinceBeanList.add(item.getString("province"));

            EntityBean[] citybeans = item.getBeans("citybean");

            // New lists for each province keep every province's cities as separate objects inside
            // mCityList.
            mCities = new ArrayList<>();
            mDistrictCode = new ArrayList<String>();

            for (int j = 0; j < citybeans.length; j++) {
                mCities.add(citybeans[j].getString("city"));
                // The name and the id are added in the same step, so index j of both lists refers
                // to the same city.
                mDistrictCode.add(citybeans[j].getString("cityid"));
            }
            // Codes and names are appended together at the same outer index as the province.
            mDistrictCodes.add(mDistrictCode);
            mCityList.add(mCities);

        }
        mView.getAllArea(mProvinceBeanList, mCityList, mDistrictCodes);
    }

    /**
     * Collects each entry's codevalue in order. It pairs by index with parseEduCode.
     */
    private ArrayList<String> parseEdu(EntityBean[] baseBean){
        ArrayList<String> provinceList = new ArrayList<>();

        for (int i = 0; i < baseBean.length; i++) {
            EntityBean genderbean = baseBean[i];

            provinceList.add(genderbean.getString("codevalue"));
        }
        return provinceList;
    }

    /**
     * Collects each entry's codeid, in the same order as parseEdu.
     */
    private ArrayList<String> parseEduCode(EntityBean[] baseBean){
        ArrayList<String> genderList = new ArrayList<>();

        for (int i = 0; i < baseBean.length; i++) {
            EntityBean genderbean = baseBean[i];

            genderList.add(genderbean.getString("codeid"));
        }
        return genderList;
    }


    // Uses the cached area list when present, otherwise requests it if the network is available
    private void beforeRequestData() {
        // Only a cache hit emits: it emits once and completes. In the offline and network branches
        // nothing is emitted, so the subscriber below sees only cached data.
        Disposable subscribe = Observable.create(new ObservableOnSubscribe<EntityBean[]>() {
            @Override
            public void subscribe(ObservableEmitter<EntityBean[]> e)
                    throws Exception {
                // Runs on the main thread because subscribeOn(AndroidSchedulers.mainThread()) is
                // applied below: the toast and getAllArea's dialog need it.
                EntityBean[] areas = mAddressCache.areaTotalFromCache();
                // On a cache hit no request is made at all.
                if (areas != null){
                    e.onNext(areas);
                    e.onComplete();
                } else if (!NetUtil.isNetWorkEnable()){
                    if (!mFinished) {
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }
                } else {
                    // On this path the areas arrive through getAllArea's callback, which calls
                    // parseJson itself.
                    getAllArea();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EntityBean[]>() {
                    @Override
                    public void accept(EntityBean[] areas) throws Exception {
                        // Cached areas are parsed only when the cache's requested flag is set;
                        // otherwise they are ignored.
                        if (mAddressCache == null || !mAddressCache.mAddressAreaTotalRequested) {
                            return;
                        }

                        if (areas == null)
                            return;

                        parseJson(areas);
                    }
                });
        // Registered with mRxManager so that this subscription is kept with the presenter's other
        // disposables.
        mRxManager.addDisposable(subscribe);

    }



}
