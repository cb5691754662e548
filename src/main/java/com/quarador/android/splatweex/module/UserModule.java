/*
 * Hands the current user's profile to Weex as a JSON string built from the UserInfor singleton.
 */
package com.quarador.android.splatweex.module;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class UserModule extends WXModule {

    @JSMethod(uiThread =  true)
    public void useCallBack(JSCallback jsCallback){
        if(jsCallback != null){
            // invokeAndKeepAlive keeps the callback usable for more than one invocation, unlike
            // invoke.
            jsCallback.invokeAndKeepAlive(getUserInfo());
        }
    }

    /**
     * 获取用户数据
     */
    public String getUserInfo(){
        // Eight fields are read fresh on each call, so the JSON reflects the user data at call
        // time; key names are what the JS side receives.
        EntityBean bean = new EntityBean();
        bean.put("userid" , UserInfor.getInstance().getUserid());
        bean.put("managerzoneno" , UserInfor.getInstance().getManagerzoneno());
        bean.put("managerzonename" , UserInfor.getInstance().getManagerzonename());
        bean.put("username" , UserInfor.getInstance().getUserName());
        bean.put("userpic" , UserInfor.getInstance().getUserHeadIcon());
        bean.put("personname" , UserInfor.getInstance().getPersonname());
        bean.put("usersfzh" , UserInfor.getInstance().getUsersfzh());
        bean.put("userphone" , UserInfor.getInstance().getUserphone());
        String jsonString = JsonUtil.toJson(bean);
        return jsonString;
    }
}
