package com.quarador.android.ouc.moduleim.event;

/**
 * 功能: 退出群聊删除会话列表中对应会话
 */
public class QuitGroupEvent {
}
