/*
 * Stands in for the Xiaomi MIMC SDK's MIMCUser (com.xiaomi.mimc, served by no registry), one
 * account of the outside messaging service. The service is not here: a user logs in and out within
 * this process, and a message sent to an account that is logged in in the same app run is handed to
 * that user's message handler. The app id is taken as it is handed over; no token is asked for and
 * nothing leaves the device.
 */
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MIMCUser {

    /** Accounts logged in in this process, by account. */
    private static final Map<String, MIMCUser> ONLINE = new ConcurrentHashMap<>();

    /** Taken as handed over; the service that would check it is not here. */
    private final long appId;
    private final String appAccount;
    private volatile boolean online;
    private volatile MIMCOnlineStatusListener statusListener;
    private volatile MIMCMessageHandler messageHandler;

    private MIMCUser(long appId, String appAccount) {
        this.appId = appId;
        this.appAccount = appAccount;
    }

    public static MIMCUser newInstance(long appId, String appAccount) {
        return new MIMCUser(appId, appAccount);
    }

    public String getAppAccount() {
        return appAccount;
    }

    public boolean isOnline() {
        return online;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        statusListener = listener;
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        messageHandler = handler;
    }

    /** Goes online at once; the status listener hears ONLINE. */
    public boolean login() {
        online = true;
        ONLINE.put(appAccount, this);
        MIMCOnlineStatusListener l = statusListener;
        if (l != null) {
            l.statusChange(MIMCConstant.OnlineStatus.ONLINE, null, null, null);
        }
        return true;
    }

    /** Goes offline; the status listener hears OFFLINE. */
    public boolean logout() {
        online = false;
        ONLINE.remove(appAccount, this);
        MIMCOnlineStatusListener l = statusListener;
        if (l != null) {
            l.statusChange(MIMCConstant.OnlineStatus.OFFLINE, null, "logout", null);
        }
        return true;
    }

    /**
     * Sends payload to toAccount. Returns the packet id, or null when this user is offline. The
     * message reaches toAccount's handler only while that account is logged in in this process.
     */
    public String sendMessage(String toAccount, byte[] payload, String bizType) {
        if (!online || toAccount == null || payload == null) {
            return null;
        }
        String packetId = UUID.randomUUID().toString();
        MIMCUser to = ONLINE.get(toAccount);
        MIMCMessageHandler handler = to != null ? to.messageHandler : null;
        if (handler != null) {
            handler.handleMessage(Collections.singletonList(new MIMCMessage(appAccount, payload.clone(), bizType)));
        }
        return packetId;
    }
}
