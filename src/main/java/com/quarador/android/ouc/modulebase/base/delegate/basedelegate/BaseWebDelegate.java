/*
 * Base for pooled web delegates: its constructor calls init at once, before any subclass
 * constructor body or field initializer runs.
 */
package com.quarador.android.ouc.modulebase.base.delegate.basedelegate;

public abstract class BaseWebDelegate {

    protected BaseWebDelegate() {
        init();
    }

    protected abstract void init();

    //里面的实体全部移除
    protected abstract void removeTreeView();

    //开始回收数据
    protected abstract void recycler();
}
