package com.quarador.android.ouc.moduleim.tbsview;

import java.io.File;

/**
 * 预览的文件及其加载进度（0-100）。
 */
public class FileVo {

    private File file;
    private int progress;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getProgress() {
        return progress;
    }
}
