package com.quarador.android.ouc.event;

/**
 * 首页跳转到指定栏目（如 "MRYL"）的事件
 */
public class HomeJumpLfEvent {
    private final String mType;

    public HomeJumpLfEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
