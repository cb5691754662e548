/*
 * Stands in for the Xiaomi MIMC SDK's MIMCGroupMessage (com.xiaomi.mimc, served by no registry): a group message.
 * The app only names it in callbacks that the in-process stand-in never makes, so it has no members.
 */
package com.xiaomi.mimc;

public class MIMCGroupMessage {
}
