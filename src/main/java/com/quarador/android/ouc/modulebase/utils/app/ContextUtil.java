/*
 * Registered with ARouter at /modulebase/ContextUtil as an IContextInit; init does nothing, and
 * getTopContext returns the last activity ActivityUtil tracks, or null when none.
 */
package com.quarador.android.ouc.modulebase.utils.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarador.android.loaddata.imp.IContextInit;

/**
 * 上下文工具类
 */
@Route(path = "/modulebase/ContextUtil")
public class ContextUtil implements IContextInit {
    @Override
    public void init(Context context) {
    }

    @Override
    public Context getTopContext() {
        return ActivityUtil.getTopActivity();
    }
}
