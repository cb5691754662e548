/*
 * Holds the context given at construction in mCxt for subclasses; each subclass implements
 * proform(bean), while proform(moduleType, bean) does nothing unless overridden.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.preform;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 根据模块类型 定制的 预处理
 */
public abstract class Preform {

    public Context mCxt;

    public Preform(Context cxt) {
        mCxt = cxt;
    }

    public void proform(int moduleType, EntityBean bean) {
    }

    public abstract void proform(EntityBean bean);
}
