/*
 * Builds a key from the device and app version and uses it to encrypt request data with DES in CBC
 * mode, returning Base64 text, and to decrypt such text back. generatorRequestKey collects the
 * device ID, version code and version name and passes them to createkey. The first encryption
 * caches that key in the static mEncryptKey, and later calls reuse it. The encryption and
 * decryption helpers return null instead of throwing when any step fails.
 */
package com.solmera.app.ende;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.content.Context;
import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.util.Assist;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DataEnDn2 {

    //log标记
    private static final String TAG = "DataEnDn2";

    //用于加密请求参数的key（Bye DES 算法加密解密）
    private static String mEncryptKey = "";


    /*********************************
     * 功能：加密解密相关
     *********************************/

    /**
     * 生成请求参数的加密key
     *
     * @return key
     */
    public static String generatorRequestKey(Context context) {
        String _deviceid = DeviceID.getDeviceId(context);
        int versionCode = Assist.getVersionCode(context);
        String _versionname = Assist.getVersionName(context);
        String _versioncode = String.valueOf(versionCode);
        String _ostype = "android";
        // Arguments go in parameter order (device, version name, version code, OS type), but
        // createkey joins them with the version code before the version name.
        return createkey(_deviceid, _versionname, _versioncode, _ostype);
    }

    /**
     * 用DES对EntityBean对象的Json加密
     *
     * @param data EntityBean对象
     * @return 加密后的字符串
     */
    public static String generatorEncryptRequestBean(EntityBean data, Context context) {
        // Serializes the bean to JSON and delegates to the String overload, so both overloads
        // share the cached key.
        return generatorEncryptRequestBean(JSONSerializer.getInstance().Serialize(data), context);
    }

    /**
     * 用DES对json加密
     *
     * @param json Json字符串数据
     * @return 加密后的字符串
     */
    public static String generatorEncryptRequestBean(String json, Context context) {
        if (TextUtils.isEmpty(mEncryptKey)) {
            mEncryptKey = generatorRequestKey(context);
        }
        return desEncrypt(json, mEncryptKey);
    }

    /**
     * Hashes device, version code, version name and OS type with MD5 and keeps every fourth hex
     * digit, giving 8 characters that serve as both the DES key and the IV.
     */
    public static String createkey(String device, String version, String versioncode, String ostype) {
        String _infos = String.format("%s%s%s%s", device, versioncode, version, ostype);
        String md5String = new String(MD5(_infos));
        String _t1temp = "";
        // A 32-digit MD5 hex string gives 16 characters here, taken from indices 0, 2, ..., 30.
        for (int i = 0; i < md5String.length(); i += 2) {
            _t1temp += md5String.substring(i, i + 1);
        }
        String _t2temp = "";
        // Halving again keeps 8 characters, from original indices 0, 4, ..., 28. Eight ASCII
        // characters are exactly the 8 bytes that DESKeySpec and the DES CBC IV need.
        for (int i = 0; i < _t1temp.length(); i += 2) {
            _t2temp += _t1temp.substring(i, i + 1);
        }
        return _t2temp;
    }

    /**
     * Encrypts the UTF-8 bytes of sSrc and Base64-encodes the result. The key must encode to
     * exactly 8 bytes: fewer fails in DESKeySpec, more fails as an IV. Either failure, like any
     * other exception, yields null.
     */
    public static String desEncrypt(String sSrc, String sKey) {
        try {
            String encodeStr = sKey;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(encodeStr.getBytes("UTF-8"));

            //创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            //Cipher对象实际完成加密操作
            IvParameterSpec iv = new IvParameterSpec(encodeStr.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] encryptData = cipher.doFinal(sSrc.getBytes("UTF-8"));
            String encodeResult = getBASE64(encryptData);
            return encodeResult;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses desEncrypt: it Base64-decodes sSrc, decrypts with the same key-as-IV setup and
     * builds a String with the platform default charset. Bad Base64, a wrong key or a padding
     * error all return null.
     */
    public static String deCrypt(String sSrc, String sKey) {
        try {
            String encodeStr = sKey;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(encodeStr.getBytes("UTF-8"));

            //创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            //Cipher对象实际完成解密操作
            IvParameterSpec iv = new IvParameterSpec(encodeStr.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // getFromBASE64 returns null for null or undecodable input, which makes doFinal throw
            // and this method return null.
            byte[] decodeData = cipher.doFinal(getFromBASE64(sSrc));
            String result = new String(decodeData);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    //将base64字符解码
    private static byte[] getFromBASE64(String s) {
        if (s == null)
            return null;
        BASE64Decoder decoder = new BASE64Decoder();
        try {
            byte[] b = decoder.decodeBuffer(s);
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    //base64字符编码
    private static String getBASE64(byte[] b) {
        if (b == null)
            return null;
        String result = null;
        BASE64Encoder encoderResult = new BASE64Encoder();
        try {
            result = encoderResult.encode(b);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex digits, or an empty string if no MD5 provider is
     * available.
     */
    public static String MD5(String source) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] chars = source.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Only the low 8 bits of each char are hashed, so characters above U+00FF lose their
            // high bits before hashing.
            bytes[i] = (byte) chars[i];
        }
        byte[] digest = messageDigest.digest(bytes);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            int value = digest[i] & 255;
            // Pads small byte values so each byte always gives two digits; for example 0x0a
            // becomes "0a" rather than "a".
            if (value < 16)
                buffer.append("0");
            buffer.append(Integer.toHexString(value));
        }
        return buffer.toString();
    }

}
