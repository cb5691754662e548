/*
 * Stands in for the Xiaomi MIMC SDK's MIMCOnlineStatusListener (com.xiaomi.mimc, served by no
 * registry): told when the MIMCUser stand-in logs in or out.
 */
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public interface MIMCOnlineStatusListener {

    void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc);
}
