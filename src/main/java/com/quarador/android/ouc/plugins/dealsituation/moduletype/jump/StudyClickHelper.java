/*
 * Builds jump beans and hands them to JumpRouter2. generatorJump stamps the category and
 * destination code into a bean, by default the shared JumpCache bean. dispatchClickOptions logs
 * any non-null bean and routes it.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.jump;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * Description: Jump
 */

public final class StudyClickHelper
{
    private static final String TAG = "StudyJumpkHelper";

    public static final String TO_WHERE_TYPE_INSIDE_FUNCTION   = "1";
    public static final String TO_WHERE_TYPE_JUMP_INSIDE_WEB   = "2";
    public static final String TO_WHERE_TYPE_JUMP_OUTSIDE_WEB  = "3";

    /**
     * Dispatches a click to the jump router
     */
    public static void dispatchClickOptions(Context context, int itemType, EntityBean dataBean)
    {
        // Only a null bean stops the jump here; its contents are not checked before routing.
        if(null == dataBean)
        {
            return ;
        }

        /**Print Log*/
        PrintLog.e(TAG,"bean: " + dataBean);

         JumpRouter2.jump(context,dataBean);
    }

    /**
     * Set the jump type
     */
    public static EntityBean generatorJump(EntityBean cacheBean,String towhereType, String towhere)
    {
        // A null bean comes back as null rather than raising an exception, so callers must check
        // the result.
        if(null != cacheBean)
        {
            cacheBean.set(JumpConts.TO_WHERE_TYPE,towhereType);
            cacheBean.set(JumpConts.TO_WHERE,towhere);
        }

        return cacheBean;
    }

    public static EntityBean generatorJump(String towhereType, String towhere)
    {
        // The returned bean is the shared cache instance, cleared first, so a second call
        // overwrites the first result; dispatch one before generating another.
        return generatorJump(JumpCache.cacheBean(),towhereType,towhere);
    }
}
