/*
 * Passes one tapped medal item's fields to its host; MyMedalActivity implements it and registers
 * with its adapter.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

public interface OnIntegralExchangeRcvItemClickListener {
    void onClick(int id, String medalState, String medalId, String setDate, String rank, String medalDot, String medalName,
                 int medalType, String medalImg);
}
