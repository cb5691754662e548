package com.quarador.android.ouc.modulebase.hook.huawei;

import android.content.Context;
import android.os.Build;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 华为手机对每个应用注册广播的数量有上限（超出抛出 "Register too many Broadcast Receivers"），
 * 上限只对不在 LoadedApk.mReceiverResource 白名单里的包生效。
 * 这里把本应用的包名加入该白名单；其他厂商或找不到这些字段时什么都不做。
 */
public final class LoadedApkHuaWei {
    private static final String TAG = "LoadedApkHuaWei";

    private LoadedApkHuaWei() {
    }

    /**
     * @param context 应用的 base context（ContextImpl），其 mPackageInfo 即 LoadedApk
     */
    public static void hookHuaWeiVerifier(Context context) {
        if (context == null || !"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            Object loadedApk = readField(context, "mPackageInfo");
            Object receiverResource = readField(loadedApk, "mReceiverResource");
            if (receiverResource == null) {
                return;
            }
            Field whiteListField = findField(receiverResource.getClass(), "mWhiteList");
            whiteListField.setAccessible(true);
            Object whiteList = whiteListField.get(receiverResource);
            String packageName = context.getPackageName();
            if (whiteList instanceof String[]) {
                // 老版本：数组，复制一份加上包名
                String[] old = (String[]) whiteList;
                String[] added = new String[old.length + 1];
                System.arraycopy(old, 0, added, 0, old.length);
                added[old.length] = packageName;
                whiteListField.set(receiverResource, added);
            } else if (whiteList instanceof List) {
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) whiteList;
                if (!list.contains(packageName)) {
                    list.add(packageName);
                }
            }
        } catch (Throwable e) {
            PrintLog.e(TAG, "hookHuaWeiVerifier: " + e);
        }
    }

    private static Object readField(Object target, String name) throws Exception {
        if (target == null) {
            return null;
        }
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Field findField(Class<?> clz, String name) throws NoSuchFieldException {
        for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // 继续向父类查找
            }
        }
        throw new NoSuchFieldException(name);
    }
}
