/*
 * Callback pair for a dialog's left and right buttons, each receiving the clicked view;
 * PermissionHelper hands one to MDAlertDialog.Builder.
 */
package com.quarador.android.thirdparty.kckp.kckpinterface;

import android.view.View;

public interface DialogOnClickListener {
    public void clickLeftButton(View v);

    public void clickRightButton(View v);
}
