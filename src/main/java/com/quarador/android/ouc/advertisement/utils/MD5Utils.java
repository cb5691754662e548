/*
 * Computes MD5 digests and renders them as uppercase hex. fileMD5 streams a file through a
 * DigestInputStream, and getVal_UTF8 hashes the UTF-8 bytes of a string. byteArrayToHex turns any
 * byte array into two hex characters per byte. ADHttpUtil uses getVal_UTF8 to name cached ad
 * files.
 */
package com.quarador.android.ouc.advertisement.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String fileMD5(String inputFile) throws IOException {
        FileInputStream fin = null;
        try {
            // 缓冲区大小（这个可以抽出一个参数让用户设置）
            int bufferSize = 256 * 1024;
            DigestInputStream digestInputStream = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                fin = new FileInputStream(inputFile);
                digestInputStream = new DigestInputStream(fin, md5);
                // Every read feeds the digest as a side effect, so the loop below has an empty
                // body and ends once read returns -1 at end of file.
                byte[] buffer = new byte[bufferSize];
                // read的过程中进行MD5处理，直到读完文件
                while (digestInputStream.read(buffer) > 0)
                    ;
                // 获取最终的MessageDigest
                md5 = digestInputStream.getMessageDigest();
                // 拿到结果，也是字节数组，包含16个元素
                byte[] resultByteArray = md5.digest();
                // 同样，把字节数组转换成字符串
                String hex = byteArrayToHex(resultByteArray);
                return hex;
            } catch (NoSuchAlgorithmException e) {
                // Returns null when the platform offers no MD5 provider.
                return null;
            } finally {
                try {
                    digestInputStream.close();
                } catch (Exception e) {
                }
            }
        } finally {
            try {
                fin.close();
            } catch (Exception e) {
            }
        }
    }

    public static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // b >>> 4 first widens the byte to an int with sign extension, but the 0xf mask keeps
            // only the high nibble; e.g. (byte)0xA7 gives index 0xA here and 0x7 on the next line,
            // producing "A7".
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    /**
     * 对象转化为md5编码 : 使用UTF-8编码
     */
    public static String getVal_UTF8(String yuanval) {
        try {
            //获取md5加密对象
            MessageDigest instance = MessageDigest.getInstance("MD5");
            //对字符串加密，返回bytes
            byte[] digest = instance.digest(yuanval.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer("");
            int len = digest.length;
            for (int i = 0; i < len; i++) {
                String temp = "";
                // k starts as the signed byte value; adding 256 moves -128..-1 onto 128..255, e.g.
                // -1 becomes 255, which prints as "ff".
                int k = digest[i];
                if (k < 0) {
                    k += 256;
                }
                // Values under 16 get a leading zero so that every byte takes two characters, e.g.
                // 10 becomes "0a"; the 16-byte digest then always yields 32 characters.
                if (k < 16) {
                    temp = "0";
                }
                sb.append(temp + Integer.toHexString(k));
            }
            String res = sb.toString().toUpperCase();
            return res;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 or UTF-8 is unavailable, in which case the caller gets null.
        return null;
    }
}
