/*
 * Receives elapsed milliseconds; ClockIn's implementation returns false once all check-in times
 * have passed.
 */
package com.quarador.android.clockin;

public interface OnProgressListener {

    boolean onClockIning(int currentTimes);

}
