/*
 * MVP view contract for a conversation screen that receives group member entities and a chat room
 * head count.
 */
package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IConversationView extends BaseView{

    /**
     * 获取群组成员数
     * */
    void getGroupMemberSize(EntityBean[] parValue);

    /**
     * 获取聊天室人数
     * */
    void showChatsize(String parValue);
}
