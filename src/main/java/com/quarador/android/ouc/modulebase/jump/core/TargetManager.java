/*
 * Process-wide cache of jump targets keyed by class. registerTarget returns the cached instance or
 * builds one reflectively and stores it; unregisterTarget drops it; the String overload resolves a
 * class name first. registerTarget never returns null, because construction failures fall back to
 * NoOpTarget. The map is a plain ArrayMap with no locking.
 */
package com.quarador.android.ouc.modulebase.jump.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;

import java.lang.reflect.Constructor;

public final class TargetManager {
    private static final ArrayMap<Class<? extends BaseTarget>, BaseTarget> TARGET_ARRAY_MAP
            = new ArrayMap<>();

    public static <T extends BaseTarget> T registerTarget(Class<? extends BaseTarget> srcTarget){
        BaseTarget target = hasTarget(srcTarget);
        if(target == null){
            target = loadTarget(srcTarget);
            TARGET_ARRAY_MAP.put(srcTarget, target);
        }
        // Unchecked cast: the caller's T decides the type, and a mismatch surfaces as a
        // ClassCastException where the result is assigned.
        return (T) target;
    }

    public static boolean unregisterTarget(Class<? extends BaseTarget> srcTarget){
        return TARGET_ARRAY_MAP.remove(srcTarget) != null;
    }

    static BaseTarget registerTarget(String className){
        Class<? extends BaseTarget> aClass = null;
        try {
            // A missing class leaves aClass null. Loading then fails inside loadTarget, so a
            // NoOpTarget is cached and every later jump of that type does nothing.
            aClass = (Class<? extends BaseTarget>) Class.forName(className);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return registerTarget(aClass);
    }

    private static BaseTarget hasTarget(Class<? extends BaseTarget> srcTarget){
        return TARGET_ARRAY_MAP.get(srcTarget);
    }

    /**
     * The target class needs a no-argument constructor, which may be private. Any failure yields a
     * NoOpTarget, and it stays cached until unregisterTarget.
     */
    private static BaseTarget loadTarget(Class<? extends BaseTarget> srcTarget){
        BaseTarget baseTarget = null;
        try {
            Constructor<? extends BaseTarget> constructor = srcTarget.getDeclaredConstructor();
            constructor.setAccessible(true);
            baseTarget = constructor.newInstance();
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
            baseTarget = new NoOpTarget();
        }
        return baseTarget;
    }

    /**
     * Overrides the three toTarget overloads that JumpRouter2 and JumpMeta dispatch to; the Intent
     * overload is already empty in BaseTarget.
     */
    private static final class NoOpTarget extends BaseTarget{
        @Override
        public void toTarget(Context context, JumpMeta meta){}

        @Override
        public void toTarget(Context context, Class<? extends Activity> clazz, Bundle extras, int RequestCode){}

        @Override
        public void toTarget(Fragment context, Class<? extends Activity> clazz, Bundle extras, int RequestCode){}
    }
}
