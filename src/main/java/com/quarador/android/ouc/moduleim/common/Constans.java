package com.quarador.android.ouc.moduleim.common;

/**
 * 功能: Constans(聊天页面类型)
 */
public class Constans {

    public static final String CHATROOMEXTRA = "chatroomExtra";

    public static final String CHAT_SYSTEM = "1";//系统消息
    public static final String CHAT_COMMUNICATION = "2";//消息通讯
    public static final String CHAT_SERVER = "3";//服务资讯

    public static final String COMMUNICATION_PRIVATE = "0";//private:单聊,下面的是群聊
    public static final String COMMUNICATION_GROUP = "1";

    public static final String MESSAGE_TEXT = "RC:TxtMsg";
    public static final String MESSAGE_IMG = "RC:ImgMsg";
    public static final String MESSAGE_IMG_TEXT = "RC:ImgTextMsg";
    public static final String MESSAGE_SYSTEM = "RC:InfoNtf";
    public static final String MESSAGE_FILE = "RC:FileMsg";


}
