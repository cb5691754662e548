package com.quarador.android.ouc.moduleim.tbsview.utils;

import java.io.File;

/**
 * 文件预览用的工具。
 */
public class FileUtil {

    /**
     * 文件类型，即文件名中最后一个 "." 之后的扩展名（小写），没有扩展名时为 ""，如 "/a/b.DOCX" -> "docx"
     */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase();
    }
}
