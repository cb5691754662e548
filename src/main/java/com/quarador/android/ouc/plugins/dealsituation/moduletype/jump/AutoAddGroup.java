/*
 * Sends a one-time request, per user and destination code, asking the backend service
 * bb_IM_AutoAddGroup to add the current user to a group. addGroup accepts only the codes "3001"
 * and "3007" and checks a private SharedPreferences flag keyed by user id plus code. Only when
 * that flag is unset does it call the service. The flag is written only in the success callback,
 * so after a failed request the next call tries again.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.jump;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * Description: Automatically join the collaboration group
 */

public class AutoAddGroup {
    private static final String TAG = "AutoAddGroup";
    private static final String SP_ADD_GROUP_FILE= "sp_add_group_file";

    private static final String TO_WHERE_CARD    = "3001";
    private static final String TO_WHERE_MALL    = "3007";

    /**
     * Jump--automatically join the collaboration group
     */
    public static void addGroup(Context context,String towhere)
    {
        if(TextUtils.isEmpty(towhere))
        {
            return;
        }
        if(!"3001".equals(towhere) && !"3007".equals(towhere))
        {
            return;
        }

        // The flag key is the user id followed by the code; for example, user "42" with "3001"
        // gives "423001".
        final String userId = UserInfor.getInstance().getUserid();
        boolean isHasAddGroup = getSP().getBoolean(userId+towhere,false);
        isHasAddGroup = getSP().getBoolean(userId+towhere,false);
        if(isHasAddGroup && isHasAddGroup)
        {
            return;
        }

        // The request carries the code and the user id, and CacheBean.requestParams wraps them
        // into the bean that is sent.
        EntityBean in = CacheBean.paramsBean();
        in.set("towhere",towhere);
        in.set("userid", UserInfor.getInstance().getUserid());

        EntityBean paramsBean = CacheBean.requestParams(in);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(context);
        loadDataManager.callService(null
                                   ,UrlConstants.BaseUrl
                                   ,"bb_IM_AutoAddGroup"
                                   ,paramsBean
                                   ,new LoadDataManager.OnRequestCallListener()
                                    {
                                        @Override
                                        public void onSuccess(String s, String s1, Object o)
                                        {
                                            PrintLog.e(TAG,"onSuccess");
                                            // Setting the flag only on success leaves it false
                                            // after an error, so a later call retries. userId is
                                            // captured when addGroup runs, so the flag goes to the
                                            // user who started the request.
                                            getSP().edit().putBoolean(userId+towhere,true).apply();
                                        }

                                        @Override
                                        public void onError(String s, String s1, Throwable throwable, boolean b)
                                        {
                                            PrintLog.e(TAG,"onError");
                                        }

                                        @Override
                                        public void onFinished(String s, String s1)
                                        {
                                        }
                                    });


    }
    
    /**
     * Reads through the application context from AppContext rather than the caller's context, so
     * every call uses the same private file.
     */
    private static SharedPreferences getSP()
    {
        Context context = AppContext.get();
        return context.getSharedPreferences(SP_ADD_GROUP_FILE,Context.MODE_PRIVATE);
    }
}
