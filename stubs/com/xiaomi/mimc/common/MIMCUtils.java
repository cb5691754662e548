/*
 * Stands in for the Xiaomi MIMC SDK's MIMCUtils (com.xiaomi.mimc.common, served by no registry):
 * small key/value files (java.util.Properties) and an empty-string check.
 */
package com.xiaomi.mimc.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MIMCUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The value of key in dir/fileName, or null when there is none. */
    public static String getValueByKey(String dir, String fileName, String key) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            return null;
        }
        return p.getProperty(key);
    }

    /** Writes key=value into dir/fileName, keeping its other keys. */
    public static boolean writeValueByKey(String dir, String fileName, String key, String value) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                return false;
            }
        }
        p.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
