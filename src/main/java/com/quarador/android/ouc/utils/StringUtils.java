package com.quarador.android.ouc.utils;

import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具：判空、手机号/邮箱/身份证校验、文件转 Base64、读取文本流
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isPhone(String phone) {
        return com.quarador.android.ouc.modulebase.utils.StringUtils.isPhoneNumber(phone);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    public static boolean IDCardValidate(String idcard) {
        return CheckIdCardUtils.isValid(idcard);
    }

    public static String File2Base64(String filePath) {
        return com.quarador.android.ouc.modulebase.utils.StringUtils.File2Base64(filePath);
    }

    public static String encodeBase64File(File file) throws Exception {
        return com.quarador.android.ouc.modulebase.utils.StringUtils.encodeBase64File(file);
    }

    public static String encodeBase64File(String path) throws Exception {
        return com.quarador.android.ouc.modulebase.utils.StringUtils.encodeBase64File(path);
    }

    /**
     * 按 UTF-8 读出流中的全部文本并关闭流；读取失败时返回已读到的部分
     */
    public static String getString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // 已读完
            }
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
