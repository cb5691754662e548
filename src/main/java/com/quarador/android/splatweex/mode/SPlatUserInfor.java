/*
 * Keeps the logged-in user's record as one JSON string in a private preferences file, with a
 * separate sync flag, behind a lazily created singleton. Reads parse that JSON into a string map
 * held through a soft reference, so lookups reuse it until memory pressure clears it or a new user
 * is cached. cacheUserBasicData replaces the record and clears the flag, and cacheUserSign sets
 * the flag. changeUserPhone edits the cached map and writes it back only when the number changes.
 */
package com.quarador.android.splatweex.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.splatweex.common.UserConsts;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;

/**
 * 保存当前登陆的用户信息
 */
public final class SPlatUserInfor {
    /**
     * volatile makes the double-checked locking in getInstance safe, so no thread sees a partly
     * constructed instance.
     */
    private static volatile SPlatUserInfor sUserInfor;
    private static final String NAME    = "splat_user_data";
    private final SharedPreferences mUserPreferences;
    private static final String TAG = "SPlatUserInfor";
    /**
     * Parsed form of the stored JSON. The garbage collector may clear it, and it is set to null
     * when a new user is cached; in both cases the next read parses the preferences again.
     */
    private SoftReference<ArrayMap<String , String>> mRefMap;
    private SPlatUserInfor() {
        mUserPreferences = AppContext.get().getSharedPreferences(NAME , Context.MODE_PRIVATE);
    }

    public static SPlatUserInfor getInstance() {
        if (sUserInfor == null) {
            synchronized (SPlatUserInfor.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (sUserInfor == null) {
                    sUserInfor = new SPlatUserInfor();
                }
            }
        }
        return sUserInfor;
    }

    /**
     * 获取当前用户信息
     * @return json
     */
    public String getUserData() {
        return mUserPreferences.getString(UserConsts.USER_DATA , "");
    }

    public ArrayMap<String, String> getUserBean() {
        return getUserMapFromCache();
    }

    private ArrayMap<String, String> getUserMapFromCache() {
        ArrayMap<String , String> arrayMap = null;
        if (mRefMap != null) {
            arrayMap = mRefMap.get();
        }
        // A map that parsed to null is wrapped in a reference that yields null, so every call
        // keeps re-reading preferences until valid data exists.
        return arrayMap == null ? createMapCache() : arrayMap;
    }

    @SuppressWarnings("unchecked")
    private ArrayMap<String , String> createMapCache() {
        String json = mUserPreferences.getString(UserConsts.USER_DATA , "");
        Type type = new TypeToken<ArrayMap<String , String>>(){}.getType();
        ArrayMap<String , String> map = (ArrayMap<String , String>) JsonUtil.fromJson(json , type);
        mRefMap = new SoftReference<>(map);
        return map;
    }

    /**
     * 修改用户电话号码
     * @param newPhone newPhone
     */
    public void changeUserPhone(String newPhone) {
        ArrayMap<String , String> bean = getUserBean();
        if (bean == null) {
            PrintLog.e(TAG , "getUserBean == null");
            return;
        }
        // put returns the previous number and changes the cached map in place, so the cache stays
        // in step with what is written. For example, replacing 123 with 123 skips the write.
        String orgPhone = bean.put(UserConsts.USER_PHONE , newPhone);
        if (!TextUtils.equals(orgPhone , newPhone)) {
            String json = JsonUtil.toJson(bean);
            mUserPreferences.edit().putString(UserConsts.USER_DATA , json).apply();
        }
    }

    /**
     * 刷新当前用户数据， 同步到本地成功
     */
    public void cacheUserSign() {
        mUserPreferences.edit().putBoolean(UserConsts.USER_SIGN , true).apply();
    }

    /**
     * 刷新用户基本数据
     * @param bean 基本数据：userid , zoneno , zonename
     */
    public void cacheUserBasicData(EntityBean bean) {
        String userid = bean.getString(UserConsts.USER_ID);
        // Nothing is overwritten when the same user is cached again, which keeps an already set
        // sync flag. A different user resets the flag and replaces the whole record.
        if (TextUtils.equals(userid , getCurrentUserId()))
            return;
        String zoneno = bean.getString(UserConsts.MANAGER_ZONE_NO);
        String zonename = bean.getString(UserConsts.USER_ZONE_NAME);
        String username = bean.getString(UserConsts.USER_NAME);
        String persionname = bean.getString(UserConsts.PERSION_NAME);
        String sfzh = bean.getString(UserConsts.USER_SFZH);
        String phone = bean.getString(UserConsts.USER_PHONE);
        SharedPreferences.Editor editor = mUserPreferences.edit();
        //重置用户同步状态
        editor.putBoolean(UserConsts.USER_SIGN , false);
        EntityBean json = new EntityBean();
        json.put(UserConsts.USER_ID , userid);
        json.put(UserConsts.MANAGER_ZONE_NO , zoneno);
        json.put(UserConsts.USER_ZONE_NAME , zonename);
        json.put(UserConsts.USER_NAME , username);
        json.put(UserConsts.PERSION_NAME , persionname);
        json.put(UserConsts.USER_SFZH , sfzh);
        json.put(UserConsts.USER_PHONE , phone);
        editor.putString(UserConsts.USER_DATA , JsonUtil.toJson(json));
        editor.apply();
        // Drops the stale parsed map so the next read picks up the record just written.
        mRefMap = null;
    }

    /**
     * 获取最后一个缓存起来的用户id
     */
    public String getCurrentUserId() {
        ArrayMap<String , String> map = getUserBean();
        String userid = map == null ? null : map.get(UserConsts.USER_ID);
        // An empty string, not null, is returned when there is no record or no id, so the
        // comparison in cacheUserBasicData never meets null from this side.
        return userid == null ? "" : userid;
    }

    /**
     * 判断当前登陆的用户信息与服务端是否一致
     * @return true已经同步
     */
    public boolean getUserSign() {
        // Defaults to false when cacheUserSign has never run or a new user reset the flag.
        return mUserPreferences.getBoolean(UserConsts.USER_SIGN , false);
    }
}
