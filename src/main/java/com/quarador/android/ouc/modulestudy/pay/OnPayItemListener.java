/*
 * Callback for a pay item's checked state, passing the view and a boxed Boolean.
 */
package com.quarador.android.ouc.modulestudy.pay;

import android.view.View;

public interface OnPayItemListener {
    void onCheck(View v, Boolean aBoolean);
}
