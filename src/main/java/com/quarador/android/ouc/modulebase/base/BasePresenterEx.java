/*
 * Presenter that also builds a model from its first type argument when it is constructed.
 */
package com.quarador.android.ouc.modulebase.base;

import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.GenericUtil;

public abstract class BasePresenterEx<M,V> extends BasePresenter<V>{

    public M mModel;

    public BasePresenterEx() {
        mModel = GenericUtil.getT(this,0);
        // The model must be a BaseModel, since it is cast here and its init runs before the owner
        // calls the presenter's init.
        if(null!=mModel){
            ((BaseModel)mModel).init();
        }
    }

}
