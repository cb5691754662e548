/*
 * Callbacks for a check-in starting, completing successfully, and the user backing out of a
 * check-in dialog.
 */
package com.quarador.android.clockin;

public interface OnClockInListener {

    void onClockIn();

    void onContinue();

    void onClockInBack();

}
