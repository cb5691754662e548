/*
 * Stands in for the Xiaomi MIMC SDK's MIMCOnlineMessageAck (com.xiaomi.mimc, served by no registry): the acknowledgement of an online message.
 * The app only names it in callbacks that the in-process stand-in never makes, so it has no members.
 */
package com.xiaomi.mimc;

public class MIMCOnlineMessageAck {
}
