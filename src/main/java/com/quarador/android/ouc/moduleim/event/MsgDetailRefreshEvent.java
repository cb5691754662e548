package com.quarador.android.ouc.moduleim.event;

/**
 * 功能: 消息详情刷新
 */
public class MsgDetailRefreshEvent {
}
