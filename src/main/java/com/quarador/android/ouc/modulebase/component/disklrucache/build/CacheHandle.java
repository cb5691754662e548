/*
 * Wrapper over a possibly null DiskLruCache that stores every value as one string at index 0. That
 * string is filed under the lowercase hex MD5 of the caller's key. JSON and EntityBean values are
 * turned into strings on write and parsed back on read. Exceptions are logged through PrintLog and
 * swallowed, so a failed write stores nothing and a failed read returns null.
 */
package com.quarador.android.ouc.modulebase.component.disklrucache.build;

import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheHandle {

    private static final String TAG = CacheHandle.class.getSimpleName();

    private DiskLruCache mDiskLruCache;

    private CacheHandle(DiskLruCache diskLruCache){
        mDiskLruCache = diskLruCache;
    }

    /**
     * The constructor is private, so instances come only from this protected factory, which
     * BaseDiskLruCache calls with whatever open returned, including null.
     */
    protected static CacheHandle init(DiskLruCache diskLruCache){
        return new CacheHandle(diskLruCache);
    }

    public void putString(String key,String value){
        // Because value is a String, this picks the String overload, which also rejects "". For
        // example, putString("k", "") writes nothing.
        if(checkKeyWithValueIsEmpty(key,value)){
            return;
        }
        if(mDiskLruCache != null){
            try {
                // DiskLruCache returns a null editor while another edit on the same entry is in
                // progress. The write is then dropped without an error.
                DiskLruCache.Editor edit = mDiskLruCache.edit(hashKeyForDisk(key));
                if(edit != null){
                    edit.set(0,value);
                    //提交
                    edit.commit();
                }
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
    }

    public void putJson(String key,JSONObject value){
        if(checkKeyWithValueIsEmpty(key,value)){
            return;
        }
        // A JSONObject picks the Object overload, which checks only for null. Then putString
        // checks again, but "{}" is non-empty and is stored.
        putString(key,value.toString());
    }

    public void putBean(String key, EntityBean bean){
        if(checkKeyWithValueIsEmpty(key,bean)){
            return;
        }
        // If Serialize returns an empty string, the String check inside putString discards it.
        putString(key,JSONSerializer.getInstance().Serialize(bean));
    }


    public String getAsString(String key){
        if(checkKeyIsEmpty(key)){
            return null;
        }
        String value = null;
        if(mDiskLruCache != null){
            try {
                // get returns null for a missing entry, which leaves value null.
                DiskLruCache.Value result  = mDiskLruCache.get(hashKeyForDisk(key));
                if(result != null)
                    value = result.getString(0);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        return value;
    }

    public JSONObject getAsJson(String key){
        if(checkKeyIsEmpty(key)){
            return null;
        }
        JSONObject jsonObject = null;
        String value = getAsString(key);
        // A missing entry, an empty entry, or text that fails to parse below all give null.
        if(TextUtils.isEmpty(value)){
            return null;
        }
        try {
            jsonObject = new JSONObject(value);
        } catch (JSONException e) {
            PrintLog.printStackTrace(e);
        }
        return jsonObject;
    }

    public JSONArray getAsJsonArray(String key){
        if(checkKeyIsEmpty(key)){
            return null;
        }
        JSONArray arr = null;
        String value = getAsString(key);
        if(TextUtils.isEmpty(value)){
            return null;
        }
        try {
            arr = new JSONArray(value);
        } catch (JSONException e) {
            PrintLog.printStackTrace(e);
        }
        return arr;
    }


    public EntityBean getBean(String key){
        EntityBean bean = null;
        if(TextUtils.isEmpty(key)){
            return bean;
        }
        String asString = getAsString(key);
        if(TextUtils.isEmpty(asString)){
            return bean;
        }
        try {
            // A value that deserializes to a non-EntityBean type throws ClassCastException, which
            // the Exception catch turns into a null result.
            bean = (EntityBean) JSONSerializer.getInstance().DeSerialize(asString);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return bean;
    }


    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            //设置为 md5
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset. The 16-byte digest becomes a
            // 32-character hex name.
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback uses the decimal hashCode, which can start with "-" for negative
            // values.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <bytes.length; i++) {
            // The mask stops sign extension. Byte -1 becomes 255, giving "ff", and byte 10 gives
            // "a", which the next step pads to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /*
     *
     * 检查 key 和值是否为空
     *
     */
    private boolean checkKeyWithValueIsEmpty(String key,String value){
        boolean isEmpty = TextUtils.isEmpty(key) || TextUtils.isEmpty(value);
        if(isEmpty){
            return true;
        }

        return false;
    }

    /**
     * Used for non-String values, where only null counts as empty.
     */
    private boolean checkKeyWithValueIsEmpty(String key, Object value){
        boolean isEmpty = TextUtils.isEmpty(key) || value == null;
        if(isEmpty){
            return true;
        }

        return false;
    }

    private boolean checkKeyIsEmpty(String key){
        boolean isEmpty = TextUtils.isEmpty(key);
        if(isEmpty){
            return true;
        }
        return false;
    }

}
