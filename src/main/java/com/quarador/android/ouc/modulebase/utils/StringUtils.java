package com.quarador.android.ouc.modulebase.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具：手机号校验、文件转 Base64
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 文件内容转 Base64（不换行）；读取失败时返回 ""
     */
    public static String File2Base64(String filePath) {
        try {
            return encodeBase64File(new File(filePath));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文件内容转 Base64（不换行，可直接放入 js 字符串）
     */
    public static String encodeBase64File(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    public static String encodeBase64File(String path) throws Exception {
        return encodeBase64File(new File(path));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
