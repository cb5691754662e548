/*
 * Stands in for the Xiaomi MIMC SDK's MIMCMessage (com.xiaomi.mimc, served by no registry): one
 * single-chat message as the in-process MIMCUser stand-in hands it to a handler.
 */
package com.xiaomi.mimc;

public class MIMCMessage {

    private final String fromAccount;
    private final byte[] payload;
    private final String bizType;

    MIMCMessage(String fromAccount, byte[] payload, String bizType) {
        this.fromAccount = fromAccount;
        this.payload = payload;
        this.bizType = bizType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getBizType() {
        return bizType;
    }
}
