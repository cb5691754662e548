/*
 * Caches the index advertisement and the manager zone number in a private SharedPreferences file,
 * with each key suffixed by the user id stored in the same file. The index bean is stored as a
 * JSON string through JSONSerializer and parsed back on read. setUserId should run before the
 * other saves and reads, because every key except "userid" is built from getUserId(). With no user
 * id stored, the suffix becomes the text "null" (for example "managerzonenonull"), so those
 * entries are shared by every call made without a user.
 */
package com.quarador.android.ouc.advertisement.admanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.android.ouc.modulebase.appbase.AppContext;

public class ADCacheHelper {
    private static final String ADCAHCE_SP_BB = "ADCAHCE_SP_BB";
    private final SharedPreferences mSp;

    private static ADCacheHelper mInstance;

    public static ADCacheHelper getInstance() {
        if (mInstance == null)
            mInstance = new ADCacheHelper();

        return mInstance;
    }

    private ADCacheHelper() {
        mSp = AppContext.get().getSharedPreferences(ADCAHCE_SP_BB, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    private String getString(String key) {
        return mSp.getString(key, null);
    }

    private void setString(String key, String value) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString(key, value);
        // commit() writes synchronously, so a read made right after the save sees the new value.
        edit.commit();
    }


    /**
     * 将   ADindexbean 写入缓存
     */
    public void saveADindexBean(ADIndexbean adindexbean) {
        String content = JSONSerializer.getInstance()
                .Serialize(adindexbean);
        setString("ad_index_bean"+getUserId(), content);
    }


    /**
     * Returns null when nothing is cached or the stored string is empty.
     */
    public ADIndexbean getADindexBean(){
        String configString = getString("ad_index_bean"+getUserId());
        if (!TextUtils.isEmpty(configString))
            return (ADIndexbean) JSONSerializer.getInstance()
                    .DeSerialize(configString,
                            ADIndexbean.class);
        return null;
    }

    public void saveManagerzoneno(String no) {
        setString("managerzoneno"+getUserId(), no);
    }

    public String getManagerzoneno(){
        return getString("managerzoneno"+getUserId());
    }



    public void setUserId(String userId) {
        setString("userid", userId);
    }

    public String getUserId(){
        return getString("userid");
    }
}
