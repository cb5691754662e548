/*
 * Declares one callback through which an implementer is given a status bar color.
 */
package com.quarador.android.tab;

public interface IMainStatusBar {
    void setStatusBar(int color);
}
