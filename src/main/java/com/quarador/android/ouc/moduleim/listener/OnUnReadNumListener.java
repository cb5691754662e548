package com.quarador.android.ouc.moduleim.listener;

/**
 * 功能: 系统通知未读消息数量监听
 */
public interface OnUnReadNumListener {
    void showUnReadNum(int unReadNum);
}
