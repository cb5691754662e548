package com.quarador.android.ouc.moduletestonline.event;

/**
 * 考试页拿到列表标题后发给考试列表界面，作为界面标题。
 */
public class TitleEvent {

    private final String title;

    public TitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
