package com.quarador.android.ouc.moduleim.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.moduleim.common.MessageParams;
import com.quarador.android.ouc.moduleim.utils.ParcelUtilsEx;

/**
 * 功能: bean可序列化
 */
public class MessageTypeInfo implements Parcelable {
    public MessageTypeInfo(EntityBean infoBean) {
        //接收器
        isGroup = infoBean.getString(MessageParams.IS_GROUP);
        groupId = infoBean.getString(MessageParams.GROUP_ID);
        senderId = infoBean.getString(MessageParams.SENDER_ID);
        targetId = infoBean.getString(MessageParams.TARGET_ID);
        groupName = infoBean.getString(MessageParams.GROUP_NAME);
        senderName = infoBean.getString(MessageParams.SENDER_NAME);
        sendType = infoBean.getString(MessageParams.SEND_TYPE);
        senderHead = infoBean.getString(MessageParams.SENDER_PORTRAIT_URI);
        //消息
        msgType = infoBean.getString(MessageParams.MSG_TYPE);
        content = infoBean.getString(MessageParams.CONTENT);
    }

    //接收器
    private String isGroup;//是否为群
    private String groupId;//群id
    private String senderId;//发送者Id
    private String targetId;//接收人Id

    private String groupName;//群名称
    private String senderName;//发送者名称
    private String senderHead;//发送者头像
    private String sendType;//发送类型
    //消息
    private String msgType;//消息类型
    private String content;//消息内容

    public String isGroup() {
        return isGroup;
    }

    public void setGroup(String group) {
        isGroup = group;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getSenderHead() {
        return senderHead;
    }

    public void setSenderHead(String senderHead) {
        this.senderHead = senderHead;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /*******
     * Parcelable
     **********************************************/
    public MessageTypeInfo(Parcel in) {
        //接收器
        this.setGroup(ParcelUtilsEx.readFromParcel(in));//是否为群
        this.setGroupId(ParcelUtilsEx.readFromParcel(in));//群id
        this.setSenderId(ParcelUtilsEx.readFromParcel(in));//发送者id
        this.setTargetId(ParcelUtilsEx.readFromParcel(in));//目标id-接收者
        this.setGroupName(ParcelUtilsEx.readFromParcel(in));//群名称
        this.setSenderName(ParcelUtilsEx.readFromParcel(in));//发送者名称
        this.setSendType(ParcelUtilsEx.readFromParcel(in));//发送类型
        this.setSenderHead(ParcelUtilsEx.readFromParcel(in));//发送者头像
        //消息
        this.setMsgType(ParcelUtilsEx.readFromParcel(in));//消息类型
        this.setContent(ParcelUtilsEx.readFromParcel(in));//消息内容
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public MessageTypeInfo createFromParcel(Parcel source) {
            return new MessageTypeInfo(source);
        }

        @Override
        public MessageTypeInfo[] newArray(int size) {
            return new MessageTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        //接收器
        ParcelUtilsEx.writeToParcel(dest, isGroup());//是否为群
        ParcelUtilsEx.writeToParcel(dest, getGroupId());//群id
        ParcelUtilsEx.writeToParcel(dest, getSenderId());//发送者id
        ParcelUtilsEx.writeToParcel(dest, getTargetId());//目标id-接收者
        ParcelUtilsEx.writeToParcel(dest, getGroupName());//群名称
        ParcelUtilsEx.writeToParcel(dest, getSenderName());//发送者名称
        ParcelUtilsEx.writeToParcel(dest, getSendType());//发送类型
        ParcelUtilsEx.writeToParcel(dest, getSenderHead());//发送者头像
        //消息
        ParcelUtilsEx.writeToParcel(dest, getMsgType());//消息类型
        ParcelUtilsEx.writeToParcel(dest, getContent());//消息内容
    }
    /*******
     * Parcelable
     **********************************************/
}
