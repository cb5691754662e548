/*
 * Stands in for codbking PickTime's OnSureLisener (com.github.codbking:PickTime, served by no
 * registry): told the picked date when DatePickDialog is confirmed.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {

    void onSure(Date date);
}
