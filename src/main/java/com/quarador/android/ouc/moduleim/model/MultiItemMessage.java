package com.quarador.android.ouc.moduleim.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 功能: 消息转发MultiItemEntity
 */
public class MultiItemMessage implements MultiItemEntity {

    /**
     * TEXT 文本消息
     * IMG 图片消息
     * SYSTEM 系统消息
     */
    public static final int TEXT = 1;
    public static final int IMG = 2;
    public static final int IMG_TEXT = 3;
    public static final int TEXT_SELF = 4;
    public static final int IMG_SELF = 5;
    public static final int IMG_TEXT_SELF = 6;
    public static final int SYSTEM = 7;
    public static final int FILE = 8;
    public static final int FILE_SELF = 9;


    private int itemType;
    private String tvMessage;//自己发的消息
    private String ivMessage;//自己发的图片消息
    private String tvPerson;//别人发送的消息人员和内容
    private String tvTime;//发送时间
    private String ivPerson;//别人发送的图片消息
    private String ivContentMessage;//系统消息图片
    private String tvContentMessage;//系统消息文字
    private String tvContentMessageTitle;//系统消息文字标题
    private MessageTypeInfo messageInfo;//消息实体
    private EntityBean fileBean;//消息内容
    private String fileType;//文件类型
    private EntityBean imgTextBean;//图片加文本消息实体

    public MessageTypeInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageTypeInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    private boolean isGroupOut;//是否退群
    public boolean isGroupOut() {
        return isGroupOut;
    }

    public void setGroupOut(boolean groupOut) {
        isGroupOut = groupOut;
    }

    public String getTvMessage() {
        return tvMessage;
    }

    public void setTvMessage(String tvMessage) {
        this.tvMessage = tvMessage;
    }

    public String getIvMessage() {
        return ivMessage;
    }

    public void setIvMessage(String ivMessage) {
        this.ivMessage = ivMessage;
    }

    public String getTvPerson() {
        return tvPerson;
    }

    public void setTvPerson(String tvPerson) {
        this.tvPerson = tvPerson;
    }

    public String getTvTime() {
        return tvTime;
    }

    public void setTvTime(String tvTime) {
        this.tvTime = tvTime;
    }

    public String getIvPerson() {
        return ivPerson;
    }

    public void setIvPerson(String ivPerson) {
        this.ivPerson = ivPerson;
    }

    public String getIvContentMessage() {
        return ivContentMessage;
    }

    public void setIvContentMessage(String ivContentMessage) {
        this.ivContentMessage = ivContentMessage;
    }

    public String getTvContentMessage() {
        return tvContentMessage;
    }

    public void setTvContentMessage(String tvContentMessage) {
        this.tvContentMessage = tvContentMessage;
    }

    public String getTvContentMessageTitle() {
        return tvContentMessageTitle;
    }

    public void setTvContentMessageTitle(String tvContentMessageTitle) {
        this.tvContentMessageTitle = tvContentMessageTitle;
    }

    public EntityBean getImgTextBean() {
        return imgTextBean;
    }

    public void setImgTextBean(EntityBean imgTextBean) {
        this.imgTextBean = imgTextBean;
    }

    public EntityBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(EntityBean fileBean) {
        this.fileBean = fileBean;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public MultiItemMessage(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
