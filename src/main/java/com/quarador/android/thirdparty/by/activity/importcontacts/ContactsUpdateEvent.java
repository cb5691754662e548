package com.quarador.android.thirdparty.by.activity.importcontacts;

/**
 * 导入通讯录页面发给客户管理页面的事件：update 重新加载客户管理页，close 关闭客户管理页
 */
public class ContactsUpdateEvent {

    public enum UpdateType {
        update, close
    }

    public final UpdateType mType;

    public ContactsUpdateEvent(UpdateType type) {
        mType = type;
    }
}
