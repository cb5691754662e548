package com.quarador.android.ouc.moduleim.common;

/**
 * 功能: 消息类相关常量
 */
public class MessageParams {
    //消息
    public static final String MSG_INFO = "messageinfo";
    public static final String MSG_TYPE_INFO = "msgtypeinfo";//消息类型
    public static final String POSITION = "position";

    //接收器
    public static final String IS_GROUP = "isgroup";//是否为群
    public static final String IS_SYS = "issys";//是否为系统消息/服务消息
    public static final String GROUP_ID = "groupid";//群id
    public static final String SENDER_ID = "senderid";//发送者id
    public static final String TARGET_ID = "targetid";//目标id-接收者
    public static final String SEND_TYPE = "sendtype";//发送类型
    public static final String CONTENT = "content";//消息内容
    public static final String MSG_TIME = "msgtime";//消息发送时间
    public static final String NO_READ_NUM = "noreadnum";//未读消息数量
    public static final String MSG_TYPE = "classname";//类型
    public static final String GROUP_NAME = "groupname";//群名称
    public static final String GROUP_IMG_URL = "groupimgurl";//群头像
    public static final String SENDER_NAME = "sendername";//发送者名称
    public static final String SENDER_PORTRAIT_URI = "senderportraituri";//发送者头像
}
