/*
 * An activity that, on view initialisation, asks the Event registry to run the four handlers Demo
 * registers, one call of each shape. It addresses them by tag and function name.
 */
package com.quarador.android.ouc.modulebase.component.ievent;

import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npwr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpwr;

public class Demo2 extends BaseActivity {
    public static final String TAG = "Demo2";

    @Override
    public void initView() {
        postFunction();
        getClass().getName();
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return 0;
    }

    public void postFunction() {
        // Lookups use the literal "Demo" tag. If Demo has not registered, or has already
        // unregistered, nothing runs and r1 and r2 stay null.
        Event.getDefault().preformEvent(new Npnr("Demo", "register1"));
        String r1 = Event.getDefault().preformEvent(new Npwr("Demo", "register2"));

        Integer p3 = 100;
        Event.getDefault().preformEvent(new Wpnr("Demo", "register3", p3));
        Object r2 = Event.getDefault().preformEvent(new Wpwr("Demo", "register4", p3));
    }



}
