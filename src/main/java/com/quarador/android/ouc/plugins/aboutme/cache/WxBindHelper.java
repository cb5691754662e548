/*
 * Routed IWxBindInit implementation that stores the union id and nickname it is given in
 * WxSpCache; init is empty, so wxBind needs no setup first.
 */
package com.quarador.android.ouc.plugins.aboutme.cache;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.quarador.android.ouc.modulestudy.mygkcourse.impl.IWxBindInit;

@Route(path = "/app/WxBindHelper")
public class WxBindHelper implements IWxBindInit {

    @Override
    public void init(Context context) {

    }

    @Override
    public void wxBind(String unionId, String nickName) {
        WxSpCache.setUnionId(unionId);
        WxSpCache.setWxName(nickName);
    }
}
