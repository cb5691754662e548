/*
 * Weex module with one JS method that starts WebExamActivity for a given url. It passes a
 * WebParams under the extra to_extra_params, carrying the url and WebExamBridge as the bridge
 * class, and starts the activity from the Weex instance's context.
 */
package com.quarador.android.splatweex.module;

import android.content.Intent;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.splatweex.web.WebExamActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class BYWebModule extends WXModule {


    /**
     * 打开WebExamActivity加载url
     */
    @JSMethod(uiThread = true)
    public void toWebViewWithUrl(String url,JSCallback callback){
        WebParams webParams = new WebParams();
        webParams.mWebUrl = url;
        webParams.mBridge = WebExamActivity.WebExamBridge.class;
        Intent mOpenWebIntent = new Intent(mWXSDKInstance.getContext(), WebExamActivity.class);
        mOpenWebIntent.putExtra("to_extra_params",webParams);
        mWXSDKInstance.getContext().startActivity(mOpenWebIntent);
    }

}
