/*
 * Opens DeviceCheckActivity from the Weex page's context and copies exam fields from the
 * JavaScript bean into intent extras.
 */
package com.briremex.weex.module;

import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.briremex.activity.DeviceCheckActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class DeviceCheckModule extends WXModule {

    @JSMethod(uiThread = true)
    public void pushWithJsonStr(EntityBean entityBean) {
        Intent intent = new Intent();
        intent.setClass(mWXSDKInstance.getContext(), DeviceCheckActivity.class);
        intent.putExtra("examid", entityBean.getString("examid"));
        intent.putExtra("cardno", entityBean.getString("cardno"));
        intent.putExtra("examtype", entityBean.getString("examtype"));
        intent.putExtra("examsubject", entityBean.getString("examsubject"));
        intent.putExtra("exampic", entityBean.getString("exampic"));
        // Two keys are renamed on the way: isneedfacecheck becomes isNeedFacecheck and pushurl
        // becomes pageUrl, so the activity must read the new names.
        intent.putExtra("isNeedFacecheck", entityBean.getString("isneedfacecheck"));
        intent.putExtra("pageUrl", entityBean.getString("pushurl"));
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
