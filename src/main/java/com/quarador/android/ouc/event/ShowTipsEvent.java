/*
 * Carries a public isFinish flag that the constructor sets but that stays writable afterwards.
 */
package com.quarador.android.ouc.event;

/**
 * 门户首页显示选择提示事件
 */

public class ShowTipsEvent {
    public boolean isFinish ;
    public ShowTipsEvent(boolean isFinish){
        this.isFinish=isFinish;
    }
}
