package com.quarador.android.ouc.moduleim.event;

/**
 * 功能: 刷新未读消息
 */
public class UnReadNumEvent {

    private int position;
    private int unReadNum;

    public UnReadNumEvent(int position, int unReadNum) {
        this.position = position;
        this.unReadNum = unReadNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
