package com.quarador.android.ouc.advertisement.admanager;

/**
 * Path fragments placed under the AD folder set up by ADManager.init.
 */
public class ADConstants {

    /**
     * 插入式广告 文件夹   在 AD文件夹下
     */
    public static final String INTERSTITIAL_DIR = "/Interstitial";

}
