/*
 * Checks the current user's VIP status with the bbt_getVipUserInfo service. On success it stores
 * the returned type, deadline date part and remaining days in UserInfor, then calls the listener.
 * A wait dialog is shown before the request and dismissed in onFinished. The listener has only a
 * success callback: an error state, a parse failure or a network error shows a toast instead, and
 * a null response produces nothing.
 */
package com.quarador.android.ouc.plugins.vip;

import android.content.Context;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * description: VipManager
 */

public class VipManager {
    private static final String TAG = "VipManager";

    /**
     * Called only after UserInfor has been updated, so the callback can read the new VIP values
     * from it.
     */
    public interface CheckResultListener {
        void onSuccess();
    }

    /**
     * context is used for the wait dialog, the LoadDataManager instance and all toasts. listener
     * must be non-null whenever resultstate is 1, because it is called without a check.
     */
    public static void checkVip(final Context context, final CheckResultListener listener) {
        String userid = UserInfor.getInstance()
                .getUserid();
        String usersfzh = UserInfor.getInstance().getUsersfzh();

        EntityBean entityBeanParam = new EntityBean();
        entityBeanParam.set("userid", userid);
        entityBeanParam.set("cardno", usersfzh);

        EntityBean contextBean = new EntityBean();
        contextBean.set("bean", entityBeanParam);

        // The dialog is dismissed in onFinished.
        DZZWTools.showWaitDialog(context);
        LoadDataManager.getInstance(context)
                .callService("", UrlConstants.BaseUrl
                        , "bbt_getVipUserInfo", contextBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (o != null) {
                            try {
                                EntityBean entityBean = (EntityBean) o;
                                String resultdesc = (String) entityBean.get("resultdesc");
                                int resultstate = (int) entityBean.get("resultstate");
                                if (resultstate == 1) {
                                    UserInfor instance = UserInfor.getInstance();
                                    EntityBean resultentity = entityBean.getBean("result");
                                    Integer viptype = resultentity.getInt("viptype");
                                    PrintLog.e(TAG, "viptype: " + viptype);
                                    instance.setViptype(viptype);
                                    String deadline = resultentity.getString("deadline");
                                    // Only the part before the first space is stored. A missing
                                    // deadline throws before the listener runs and ends in the
                                    // parse-failure toast.
                                    String[] split = deadline.split(" ");

                                    instance.setDeadline(split[0]);
                                    int remainingdays = resultentity.getInt("remainingdays");
                                    instance.setRemainingdays(remainingdays);

                                    // Unlike VipCenterPresenter.getVipMsg, this path does not
                                    // store viptypename.
                                    listener.onSuccess();

                                } else {
                                    DZZWTools.showToast(context, resultdesc, Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                DZZWTools.showToast(context, "解析查询vip返回数据失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        // Passes null to dismissDialog rather than the context given to
                        // showWaitDialog.
                        DZZWTools.dismissDialog(null);
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        // Network errors show the shared error string resource; the listener is
                        // not called.
                        DZZWTools.showToast(context
                                , context.getString(R.string.modulebase_string_network_error_text)
                                , Toast.LENGTH_SHORT);
                    }
                });
    }


}
