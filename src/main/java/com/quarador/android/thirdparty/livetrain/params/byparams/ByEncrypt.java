/*
 * DES-encrypts and decrypts a string with a key derived from a user id, carrying the cipher bytes
 * as Base64 text. Both directions derive the key the same way through encryptKey, so a value only
 * decrypts with the same user id it was encrypted under. Any exception, including one from a null
 * input, yields an empty string.
 */
package com.quarador.android.thirdparty.livetrain.params.byparams;

import android.text.TextUtils;
import android.util.Base64;

import com.quarador.LEAP.Base.Encrypt.DES;

public class ByEncrypt {
    private static final String CHARTES = "UTF-8";

    protected static String afterEncrypt(String loginPwd, String userID) {
        try {
            String keys = encryptKey(userID);
            byte[] byteKey = keys.getBytes("UTF-8");
            byte[] bys = loginPwd.getBytes("UTF-8");
            byte[] afterPwd = DES.encrypt(bys, byteKey);
            return Base64.encodeToString(afterPwd, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected static String afterDecrypt(String encryptPwd, String userID) {
        try {
            // Base64 flag 0 is the default mode, the same flag afterEncrypt encodes with.
            byte[] decryptBys = Base64.decode(encryptPwd, 0);
            String keys = encryptKey(userID);
            byte[] byteKey = keys.getBytes("UTF-8");
            byte[] afterBys = DES.decrypt(decryptBys, byteKey);
            return new String(afterBys, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Builds the key from every second character of the user id starting at index 6, or a default key.
    private static String encryptKey(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return "DEFAULT_KEY_PLACEHOLDER";
        }
        char[] byteS = userID.toCharArray();
        if (byteS.length < 6) {
            return "DEFAULT_KEY_PLACEHOLDER";
        }
        StringBuilder builder = new StringBuilder();
        // Example: userID "1234567890" has length 10, so indices 6 and 8 are taken and the key is
        // "79".
        for (int i = 6; i < byteS.length; i += 2) {
            builder.append(byteS[i]);
        }
        return builder.toString();
    }
}
