/*
 * ARouter provider contract with one setup hook taking the Application and one teardown hook.
 */
package com.quarador.android.ouc.modulebase.weex.impl;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISPlatInit  extends IProvider {
   void  SPlatInit(Application application);
    void  SPlatDestory();
}
