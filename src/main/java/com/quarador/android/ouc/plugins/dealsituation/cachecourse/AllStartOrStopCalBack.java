/*
 * Callback interface that reports a single integer count through show.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

public interface AllStartOrStopCalBack {
    void show(int count);
}
