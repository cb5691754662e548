/*
 * Turns the server reply to a task-page request into two page addresses and opens
 * IntegralTaskActivity with them, or shows the reply's description as a toast when resultstate is
 * not 1. ParseResultCallback.onSuccess calls parseResult, while toIntegralTask only shows a fixed
 * toast.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class IntegralTaskUtil {

    public static void toIntegralTask(Context context) {
        AlertUtil.showToast("功能开发中,敬请期待");
    }

    static void parseResult(Activity activity, EntityBean result) {
        EntityBean bean_result = result.getBean("result");
        // Unboxing throws if resultstate is missing or not an Integer, and ParseResultCallback
        // catches that.
        int state = (Integer)result.get("resultstate");//操作结果
        String desc = result.getString("resultdesc");//结果描述

        if(state == 1){
            String pageurl = bean_result.getString("pageurl");//url
            Bundle bundle = new Bundle();
            int screenwidth = ScreenUnit.px2dip(activity,ScreenUnit.getWidth(activity));
            String userid = UserInfor.getInstance().getUserid();
            // Both addresses share this query and differ only in the type added below: the daily
            // one ends in "&type=1" and the basic one in "&type=2". Appending "?" assumes pageurl
            // carries no query yet.
            String url = pageurl+"?cardno="+UserInfor.getInstance().getUsersfzh()+
                    "&userid="+userid+"&screenwidth="+screenwidth;
            String mrrwurl = url + "&type=1";
            String jbrwurl = url + "&type=2";
            PrintLog.e("parseResult mrrwurl", "mrrwurl = " + mrrwurl);
            PrintLog.e("parseResult jbrwurl", "jbrwurl = " + jbrwurl);

            // BASIC_URL gets the type 2 address and DAILY_URL the type 1 address, matching the
            // adapter's daily-first tab order.
            bundle.putString(IntegralTaskActivity.BASIC_URL,jbrwurl);//基本任务
            bundle.putString(IntegralTaskActivity.DAILY_URL,mrrwurl);//每日任务
            Intent intent = new Intent(activity,IntegralTaskActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }else{
            AlertUtil.showToast(desc);
        }
    }

}
