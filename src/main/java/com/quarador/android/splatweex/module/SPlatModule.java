/*
 * Gives Weex JS read-only values: the stored user sign, the product base URL and the app version
 * code. Each is delivered through the callback only when one is supplied.
 */
package com.quarador.android.splatweex.module;

import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.splatweex.mode.SPlatUserInfor;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class SPlatModule extends WXModule {
    public static final String BB = "BB";

    @JSMethod(uiThread =  true)
    public void alreadyUserSign(JSCallback jsCallback){
        if(jsCallback != null){
            jsCallback.invoke(SPlatUserInfor.getInstance().getUserSign());
        }
    }

    @JSMethod(uiThread =  true)
    public void returnProductUrl(JSCallback jsCallback){
        if(jsCallback != null){
            jsCallback.invoke(UrlConstants.BB_BASE);
        }
    }

    @JSMethod(uiThread =  true)
    public void returnPlaform(JSCallback jsCallback){
        if(jsCallback != null){
            // The value sent is the version code from ApkUtil, not a platform name.
            jsCallback.invoke(ApkUtil.getVersionCode());
        }
    }

    @JSMethod(uiThread =  true)
    public void nativeLoginJump(String username , String password){

    }
}
