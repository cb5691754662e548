package com.quarador.android.ouc.modulebase.im.bean;

import com.xiaomi.mimc.MIMCMessage;

/**
 * 收到的一条 MIMC 单聊消息：发送方账号、业务类型和原消息（payload 由接收方解析）。
 */
public class ChatMsg {

    private final String fromAccount;
    private final String bizType;
    private final MIMCMessage msg;

    public ChatMsg(MIMCMessage msg) {
        this.msg = msg;
        this.fromAccount = msg.getFromAccount();
        this.bizType = msg.getBizType();
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getBizType() {
        return bizType;
    }

    public MIMCMessage getMsg() {
        return msg;
    }
}
