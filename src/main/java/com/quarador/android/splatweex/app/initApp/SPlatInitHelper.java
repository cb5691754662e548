/*
 * ARouter-registered setup hook. SPlatInit starts the Weex layer and registers activity lifecycle
 * tracking on the application, SPlatDestory stops the periodic user check, and init does nothing.
 */
package com.quarador.android.splatweex.app.initApp;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulebase.weex.impl.ISPlatInit;
import com.quarador.android.splatweex.BYWeexinit;
import com.quarador.android.splatweex.app.SPlatCheckUpUser;

@Route(path = "/app/SPlatInitHelper")
public class SPlatInitHelper implements ISPlatInit {
    @Override
    public void init(Context context) {
    }

    @Override
    public void SPlatInit(Application application) {
        BYWeexinit.init();
        AppStack.registerActivityCallback(application);
    }

    @Override
    public void SPlatDestory() {
        // This only cancels the pending timer message; a check-up request already in flight can
        // still succeed and schedule the next one.
        SPlatCheckUpUser.stop();
    }
}
