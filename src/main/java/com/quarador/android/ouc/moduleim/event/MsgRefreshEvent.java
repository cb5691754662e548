package com.quarador.android.ouc.moduleim.event;

/**
 * 功能: 消息页面刷新event
 */
public class MsgRefreshEvent {
}
