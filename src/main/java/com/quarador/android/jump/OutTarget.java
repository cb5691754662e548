/*
 * Opens external-web jumps. For a non-null context and meta, the address and display text are
 * packed into a WebParams parcel under "to_extra_params". Code "3010" opens the year-report screen
 * with that bundle. Any other code opens the third-party web screen and then passes the code to
 * AutoAddGroup.
 */
package com.quarador.android.jump;

import android.content.Context;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.core.BaseTarget;
import com.quarador.android.ouc.modulebase.jump.core.JumpMeta;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.AutoAddGroup;
import com.quarador.android.thirdparty.yearreport.YearReportActivity;

/**
 * Description ： 校外 web view 跳转的界面
 */

public final class OutTarget extends BaseTarget {

    private OutTarget(){
        PrintLog.e("BaseTarget", "new OutTarget");
    }

    @Override
    public void toTarget(Context mContext, JumpMeta meta) {
        // A null context or meta shows a toast naming both values instead of navigating.
        if (mContext != null && meta != null) {
            realToTarget(mContext,meta);
        } else {
            AlertUtil.showToast("Unable to complete jump: Context : " + mContext + " JumpMeta: " + meta);
        }
    }

    private void realToTarget(Context mContext,JumpMeta meta){

        // The bundle is built before the switch, so both branches receive identical extras.
        WebParams params = CachePools.getParcelable(WebParams.class);
        params.mWebUrl = meta.getAddress();
        params.mTitle = meta.getDistext();
        Bundle bundle = CachePools.getBundle();
        bundle.putParcelable("to_extra_params", params);
        // getToWhere() must be non-null, because a String switch on null throws
        // NullPointerException.
        switch (meta.getToWhere()){

            // 年报界面
            case "3010":
                navigation(mContext, YearReportActivity.class,bundle);
                break;

            // 其他都是校外web浏览
            default:
                navigation(mContext, ThirdWebActivity.class,bundle);
                // This call runs after navigation starts and only for non-"3010" codes.
                AutoAddGroup.addGroup(mContext,meta.getToWhere());
                break;
        }
    }
}
