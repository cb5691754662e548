/*
 * Receives the outcome of a request made through LoadDataManager and passes a non-null result to
 * IntegralTaskUtil.parseResult. A request error shows a network-error toast, and onFinished
 * dismisses the dialog through DZZWTools.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.app.Activity;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

final class ParseResultCallback implements LoadDataManager.OnRequestCallListener {

    /**
     * The activity that parseResult uses to start IntegralTaskActivity.
     */
    final Activity activity;
    ParseResultCallback(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(String s, String s1, Object o) {
        // A null payload is dropped with no toast and no new screen.
        if(o == null)
            return;

        try {
            EntityBean result = (EntityBean) o;
            IntegralTaskUtil.parseResult(activity,result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s, String s1, Throwable throwable, boolean b) {
        AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
    }

    @Override
    public void onFinished(String s, String s1) {
        DZZWTools.dismissDialog(null);
    }
}
