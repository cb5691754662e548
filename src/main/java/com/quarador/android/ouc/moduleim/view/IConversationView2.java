package com.quarador.android.ouc.moduleim.view;

import android.content.Intent;

import com.quarador.android.ouc.moduleim.model.MultiItemMessage;

import java.util.List;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of one conversation (ConversationActivity2): pages of messages, send results, the group's member count.
 */
public interface IConversationView2 extends BaseView {

    /**
     * 显示消息列表，isUpFetch 为 true 时是更早的一页
     */
    void showData(List<MultiItemMessage> dataList, boolean isUpFetch);

    /**
     * 加载失败或没有更多消息
     */
    void refreshFail(boolean isUpFetch);

    void sendSuccess();

    void sendFail();

    /**
     * 群成员数
     */
    void showNum(String peopleSize);

    void startActivityForR(Intent intent, int requestCode);
}
