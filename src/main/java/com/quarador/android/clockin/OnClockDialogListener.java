/*
 * Lets a host ask whether a check-in is pending; ClockIn's implementation re-opens the dialog when
 * it is.
 */
package com.quarador.android.clockin;

public interface OnClockDialogListener {

    boolean isClocking();

}
