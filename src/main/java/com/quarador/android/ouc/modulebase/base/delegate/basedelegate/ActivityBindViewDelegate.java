/*
 * Contract for objects that attach their views to an activity and return themselves, typed by R.
 */
package com.quarador.android.ouc.modulebase.base.delegate.basedelegate;

import androidx.appcompat.app.AppCompatActivity;

public interface ActivityBindViewDelegate<R extends ActivityBindViewDelegate, T extends AppCompatActivity> {

    /**
     * 把UI赋值给Activity
     */
    R bindView(T activity);
}
