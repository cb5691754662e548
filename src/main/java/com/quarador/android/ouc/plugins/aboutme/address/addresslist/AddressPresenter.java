/*
 * Runs the address-list screen's three requests: load, set default and delete. Each request is
 * built from a CacheBean params bean, sent through LoadDataManager.callService, and its outcome is
 * reported to an IAddressView. Every request shows the loading indicator before the call, and its
 * onFinished hides it again. The mFinished flag, set by setFinished once the view is gone, makes
 * each callback return without touching the view. A reply counts as success only when it is an
 * EntityBean whose resultstate is 1. A load that fails on the network, has another resultstate or
 * returns no rows ends in showData(null), while set-default and delete failures show a toast
 * instead.
 */
package com.quarador.android.ouc.plugins.aboutme.address.addresslist;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 描述：管理收货地址
 */
public class AddressPresenter extends BasePresenter<IAddressView> {
    /**
     * Set only by setFinished and read in every callback below. Nothing here resets it, so once it
     * is true this presenter ignores all later replies.
     */
    private boolean mFinished;

    @Override
    protected void init() {
        // The first load uses the logged-in user's id.
        getData(UserInfor.getInstance().getUserid());
    }

    public void setFinished() {
        this.mFinished = true;
    }

    /**
     * 获取地址信息
     */
    public void getData(String userid) {
        // Paired with dismissLoadingDialog in onFinished below.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", userid);
        // The userid params bean is wrapped by CacheBean.requestParams into the object that
        // callService sends.
        EntityBean requestParams = CacheBean.requestParams(paramsBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_yhq_addressget",
                requestParams, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceid, String plugins, Object result) {
                        if (mFinished) {
                            return;
                        }
                        // A reply that is not an EntityBean only shows a toast. showData is not
                        // called, so the list keeps its current rows.
                        if (result instanceof EntityBean) {
                            EntityBean resultBean = (EntityBean) result;
                            Integer resultstate = resultBean.getInt("resultstate");
                            // Any resultstate other than 1 is treated as having no addresses, and
                            // the list is cleared.
                            if (resultstate == 1) {
                                EntityBean[] rSet = resultBean.getBeans("result");
                                try {
                                    // An empty array is reported as null, which the view handles
                                    // like an empty list. If rSet itself is null, reading its
                                    // length throws inside the try, and the catch also ends in
                                    // showData(null).
                                    if (rSet.length != 0) {
                                        mView.showData(rSet);
                                    } else {
                                        mView.showData(null);
                                    }
                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                    mView.showData(null);
                                }
                            }else{
                                mView.showData(null);
                            }
                        } else {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        }
                    }

                    @Override
                    public void onError(String serviceid, String plugins, Throwable message, boolean is) {
                        if (!mFinished) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                            // A network error shows a toast and also clears the list, which sets
                            // the activity's resultcode back to 1.
                            mView.showData(null);
                        }
                    }

                    @Override
                    public void onFinished(String serviceid, String plugins) {
                        if (!mFinished) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 设为默认地址
     */
    public void setDefault(String id, String userid) {
        // Sends the address id together with the user id. On success the view's setDefault reloads
        // the full list.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("id", id);
        paramsBean.set("userid", userid);
        EntityBean requestParams = CacheBean.requestParams(paramsBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_yhq_SetDefaultAddress",
                requestParams, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceid, String plugins, Object result) {
                        if (mFinished) {
                            return;
                        }
                        if (result instanceof EntityBean) {
                            EntityBean resultBean = (EntityBean) result;
                            Integer resultstate = resultBean.getInt("resultstate");
                            if (resultstate == 1) {
                                EntityBean rSet = resultBean.getBean("result");
                                try {
                                    // The try keeps an exception thrown by the view's handler from
                                    // leaving this callback; it is only logged.
                                    mView.setDefault(rSet);
                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }
                            } else {
                                // On failure the server's resultdesc is shown as a toast, and the
                                // list is not reloaded.
                                mView.showToast(resultBean.getString("resultdesc"));
                            }
                        } else {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        }
                    }

                    @Override
                    public void onError(String serviceid, String plugins, Throwable message, boolean is) {
                        if (!mFinished) {
                            // Unlike a load error, a network error here leaves the list unchanged.
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String serviceid, String plugins) {
                        if (!mFinished) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 删除常用地址
     */
    public void deleteAddress(String id, String userid) {
        // Works the same way as setDefault but calls the delete service. On success the view
        // reloads the list, so the deleted row disappears.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("id", id);
        paramsBean.set("userid", userid);
        EntityBean requestParams = CacheBean.requestParams(paramsBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_yhq_addressdel",
                requestParams, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceid, String plugins, Object result) {
                        if (mFinished) {
                            return;
                        }
                        if (result instanceof EntityBean) {
                            EntityBean resultBean = (EntityBean) result;
                            Integer resultstate = resultBean.getInt("resultstate");
                            if (resultstate == 1) {
                                EntityBean rSet = resultBean.getBean("result");
                                try {
                                    // Exceptions from the view's handler are logged and swallowed
                                    // here, as in setDefault.
                                    mView.deleteAddress(rSet);
                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }
                            } else {
                                // When the delete is rejected, the server's resultdesc becomes the
                                // toast, and the list keeps the address.
                                mView.showToast(resultBean.getString("resultdesc"));
                            }
                        } else {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        }
                    }

                    @Override
                    public void onError(String serviceid, String plugins, Throwable message, boolean is) {
                        if (!mFinished) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String serviceid, String plugins) {
                        if (!mFinished) {
                            // Hides the indicator shown at the start of deleteAddress, unless the
                            // view has already finished.
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

}
