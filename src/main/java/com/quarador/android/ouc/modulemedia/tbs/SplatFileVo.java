package com.quarador.android.ouc.modulemedia.tbs;

import java.io.File;

/**
 * 课件文件: the downloaded file the reader opens, with its download progress (0-100).
 */
public class SplatFileVo {

    private File mFile;
    private int mProgress;

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        mFile = file;
    }

    public int getProgress() {
        return mProgress;
    }
}
