package com.quarador.android.loaddata.imp;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 取当前最上层的 Context（ARouter 服务，路径 /modulebase/ContextUtil）。
 */
public interface IContextInit extends IProvider {
    Context getTopContext();
}
