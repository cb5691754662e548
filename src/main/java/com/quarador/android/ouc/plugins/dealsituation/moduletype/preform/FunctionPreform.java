/*
 * Preform for function modules: proform hands mCxt and the incoming bean to StudyJumpMap.jump, so
 * navigation is decided there, not here.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.preform;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyJumpMap;

public class FunctionPreform extends Preform {

    public FunctionPreform(Context cxt) {
        super(cxt);
    }

    @Override
    public void proform(EntityBean bean) {
        StudyJumpMap.jump(mCxt, bean);
    }
}
