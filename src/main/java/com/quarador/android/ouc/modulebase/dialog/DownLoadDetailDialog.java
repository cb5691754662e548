/*
 * Displays the shared wait layout as a dialog with no views to set up and no events to register.
 */
package com.quarador.android.ouc.modulebase.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseDialog;

@Deprecated
public class DownLoadDetailDialog extends BaseDialog {

    public DownLoadDetailDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }

    @Override
    public void regEvent() {

    }

    @Override
    public int getLayoutResourceId(Bundle bundle) {
        return R.layout.modulebase_dialog_wait;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without the base handling swallows the back key, so it does not close
        // this dialog; all other keys go to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
