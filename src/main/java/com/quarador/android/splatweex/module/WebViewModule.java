/*
 * Opens a URL from Weex in a native web activity, passing WebParams that carry the URL and
 * WebExamActivity's bridge class.
 */
package com.quarador.android.splatweex.module;

import android.content.Intent;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.splatweex.web.WeexWebActivity;
import com.quarador.android.splatweex.web.WebExamActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WebViewModule extends WXModule {

    @JSMethod(uiThread =  true)
    public void jumpToWebview(String url, JSCallback callback){
        WebParams webParams = new WebParams();
        webParams.mWebUrl = url;
        webParams.mBridge = WebExamActivity.WebExamBridge.class;

        Intent intent = new Intent(mWXSDKInstance.getContext(), WeexWebActivity.class);
        // The web activity reads its settings from this extra key, so the key must match what it
        // expects.
        intent.putExtra("to_extra_params", webParams);
        mWXSDKInstance.getContext().startActivity(intent);
    }

}
