package com.quarador.android.ouc.model;

import java.io.Serializable;

/**
 * 下载选择列表中的一章（分组）：章 ID 与标题；其下的课件为 CurrcluSubTitle
 */
public class CurriclunTitle implements Serializable {
    private String dirid;
    private String title;

    public String getDirid() {
        return dirid;
    }

    public void setDirid(String dirid) {
        this.dirid = dirid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
