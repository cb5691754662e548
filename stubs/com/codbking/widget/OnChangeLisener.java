/*
 * Stands in for codbking PickTime's OnChangeLisener (com.github.codbking:PickTime, served by no
 * registry): told the date each time a wheel of DatePickDialog turns.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {

    void onChanged(Date date);
}
