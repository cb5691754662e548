/*
 * Presenter for the address management screen. The three request methods each show the loading
 * dialog, build a request through CacheBean, and call LoadDataManager. The reply is routed to
 * AddressView: resultstate 1 leads to the view's success callback, any other state toasts
 * resultdesc, and a result that is not an EntityBean toasts a generic message. Once setFinished
 * has run, every callback skips its view calls. jumpAddressDetail copies an address bean into
 * AddressParams and opens the detail screen for a result.
 */
package com.quarador.android.tab.mine.manageraddress;

import android.app.Activity;
import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.tab.mine.manageraddress.addressdetail.AddressDetailActivity;
import com.quarador.android.tab.mine.manageraddress.params.AddressParams;
import com.briremex.R;

public class AddPresenter extends BasePresenter<AddressView> {
    /**
     * Set by setFinished and never reset. Once true, replies still in flight no longer touch the
     * view.
     */
    private boolean mFinished;
    /**
     * Name of the boolean extra that ManagerAddressActivity.onActivityResult reads from the
     * returned intent.
     */
    public static final String KEY_RESULT_REFURSH = "result_state";
    /**
     * Request code used by jumpAddressDetail and matched in
     * ManagerAddressActivity.onActivityResult.
     */
    public static final int KEY_REQUEST_NEW_ADDRESS = 0;

    @Override
    protected void init() {

    }

    /**
     * Called from the activity's onStop when it is finishing.
     */
    public void setFinished() {
        mFinished = true;
    }

    // 请求地址
    public void requestAllAddress() {
        // The dialog stays up until onFinished calls dismissLoadingDialog.
        mView.showLoadingDialog();
        final EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("", "");
        final EntityBean requestBean = CacheBean.requestParams(paramsBean);
        requestBean.set("bean", paramsBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "", requestBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String url, String tag, Object result) {
                // The reply can arrive after the screen has closed, so nothing is shown once
                // finished.
                if (mFinished) {
                    return;
                }
                if (result instanceof EntityBean) {
                    EntityBean resultBean = (EntityBean) result;
                    // Only resultstate 1 counts as success; any other value shows the server's
                    // resultdesc as a toast.
                    if (resultBean.getInt("resultstate") == 1) {
                        final EntityBean bean = resultBean.getBean("bean");
                        // A parse exception is logged and not rethrown, so a malformed bean cannot
                        // escape the network callback.
                        try {
                            parseAddress(bean);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        AlertUtil.showToast(resultBean.getString("resultdesc"));
                    }
                } else {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String url, String tag, Throwable ex, boolean isOnCallback) {
                // Only the full list load shows the error view with its retry control; delete and
                // set-default show a toast instead.
                if (!mFinished) {
                    mView.loadingError();
                }
            }

            @Override
            public void onFinished(String url, String tag) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    private void parseAddress(final EntityBean bean) {

    }

    // 删除地址
    public void requestDeleteAddress(final String id, final int position) {
        mView.showLoadingDialog();
        EntityBean requestBean = CacheBean.paramsBean();
        requestBean.set("id", id);
        requestBean = CacheBean.requestParams(requestBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "", requestBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String url, String tag, Object result) {
                if (mFinished) {
                    return;
                }
                if (result instanceof EntityBean) {
                    EntityBean resultBean = (EntityBean) result;
                    if (resultBean.getInt("resultstate") == 1) {
                        mView.deleteAddressSuccess(position);
                    } else {
                        AlertUtil.showToast(resultBean.getString("resultdesc"));
                    }
                } else {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String url, String tag, Throwable ex, boolean isOnCallback) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String url, String tag) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    // 设置默认地址
    public void requestDefaultAddress(final String id, final int position) {
        mView.showLoadingDialog();
        EntityBean requestBean = CacheBean.paramsBean();
        requestBean.set("id", id);
        requestBean = CacheBean.requestParams(requestBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "", requestBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String url, String tag, Object result) {
                if (mFinished) {
                    return;
                }
                if (result instanceof EntityBean) {
                    EntityBean resultBean = (EntityBean) result;
                    if (resultBean.getInt("resultstate") == 1) {
                        mView.defaultAddressSucess(position);
                    } else {
                        AlertUtil.showToast(resultBean.getString("resultdesc"));
                    }
                } else {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String url, String tag, Throwable ex, boolean isOnCallback) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String url, String tag) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Returns without opening anything when bean is null.
     */
    public void jumpAddressDetail(final EntityBean bean, boolean isEdit) {
        if (bean == null) {
            return;
        }
        final AddressParams params = new AddressParams();
        params.mIsEdit = isEdit;
        params.mName = bean.getString("receivername");
        params.mPhone = bean.getString("receivermobile");
        params.mAddress = bean.getString("receiverareaname");
        params.mAddressDetail = bean.getString("receiveraddress");
        // True only for the exact string "1"; "0", null or any other value gives false.
        params.mIsDefault = "1".equals(bean.getString("isdefault"));
        params.mAddressId = bean.getString("id");
        // mContext must be an Activity, because it is cast for startActivityForResult; the result
        // returns with KEY_REQUEST_NEW_ADDRESS.
        final Intent intent = new Intent(mContext, AddressDetailActivity.class);
        // The address and the edit flag travel in the intent, under "extra_edit_address_detail".
        intent.putExtra("extra_edit_address_detail", params);
        ((Activity) mContext).startActivityForResult(intent, KEY_REQUEST_NEW_ADDRESS);
    }
}
