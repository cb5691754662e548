package com.quarador.android.ouc.moduletestonline.event;

/**
 * describe：刷新考试的事件
 */
public class RefreshEvent {
}
