/*
 * Stands in for the Xiaomi MIMC SDK's MIMCConstant (com.xiaomi.mimc.common, served by no
 * registry): the online states the MIMCUser stand-in reports.
 */
package com.xiaomi.mimc.common;

public class MIMCConstant {

    public enum OnlineStatus {
        ONLINE, OFFLINE
    }
}
