package com.quarador.android.ouc.modulebase.utils;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericUtil {

    /**
     * Reads type arguments of o's nearest parameterized superclass: for class A extends B<C> (or
     * D extends A), getT(a, 0) returns new C(). Gives null when no superclass is parameterized or C
     * has no accessible no-arg constructor.
     */
    public static <T> T getT(Object o,int position) {
        Class<?> c = o.getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType) && c.getSuperclass() != null) {
            c = c.getSuperclass();
        }
        Type superclass = c.getGenericSuperclass();
        if(superclass instanceof ParameterizedType){
            Type type = ((ParameterizedType)superclass).getActualTypeArguments()[position];
            try {
                return (T) ((Class) type).newInstance();
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        return null;
    }
}
