/*
 * Lets a Weex page close another Weex activity by its instance id, searching the shared WeexStack
 * list.
 */
package com.quarador.android.splatweex.module;

import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import java.util.List;

public class StackModule extends WXModule {



    @JSMethod(uiThread =  true)
    public void finishTargetControllerByInstanceId(String instanceId){
        @SuppressWarnings("unchecked")
        final List<QuaradorWeexFatherActivity> stack = WeexStack.STACK;
        if(stack != null && stack.size() > 0){
            // The id is checked only when the stack has entries, so an empty id with an empty
            // stack returns quietly.
            if(TextUtils.isEmpty(instanceId)){
                throw new IllegalArgumentException("instanceId == null");
            }

            for(QuaradorWeexFatherActivity weexActiivty : stack){
                if(weexActiivty != null && TextUtils.equals(instanceId, weexActiivty.mWXSDKInstance.getInstanceId())){
                    // Removing and then breaking at once stops the for-each from continuing over
                    // the changed list; only the first match is finished.
                    stack.remove(weexActiivty);
                    weexActiivty.finish();
                    break;
                }
            }
        }
    }
}
