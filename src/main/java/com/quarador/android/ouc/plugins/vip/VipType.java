/*
 * Three integer constants for VIP levels 1, 2 and 3.
 */
package com.quarador.android.ouc.plugins.vip;

public interface VipType {
    int VIP_1 = 1;
    int VIP_2 = 2;
    int VIP_3 = 3;
}
