/*
 * Shows the shared wait layout as a dialog that closes on the back key and then tells one
 * registered listener through onBack. The key listener set in the constructor does the closing.
 * addWaitDismissListener replaces any earlier listener, and with none set the back key only closes
 * the dialog.
 */
package com.quarador.android.ouc.modulebase.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseDialog;

@Deprecated
public class WaitDialog extends BaseDialog {

    private static final String TAG = "WaitDialog";

    private OnWaitDismissListener mListener;

    public WaitDialog(Context context) {
        super(context);
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onBack();
                    }
                }
                // Returning false leaves the key to the dialog's normal handling as well, after
                // dismiss has already run.
                return false;
            }
        });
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
    public void dismiss() {

        super.dismiss();

    }

    public interface OnWaitDismissListener {

        void onBack();

    }

    public void addWaitDismissListener(OnWaitDismissListener listener) {

        mListener = listener;
    }

}
