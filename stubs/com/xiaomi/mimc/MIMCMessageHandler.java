/*
 * Stands in for the Xiaomi MIMC SDK's MIMCMessageHandler (com.xiaomi.mimc, served by no registry):
 * what a logged-in user is handed by the MIMCUser stand-in.
 */
package com.xiaomi.mimc;

import java.util.List;

public interface MIMCMessageHandler {

    void handleMessage(List<MIMCMessage> packets);
}
