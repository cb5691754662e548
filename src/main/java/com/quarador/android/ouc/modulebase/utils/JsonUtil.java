package com.quarador.android.ouc.modulebase.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 与对象的转换（Gson），全局共用一个 Gson
 */
public final class JsonUtil {

    /** An EntityBean goes in and out in its own JSON form (its @JsonAdapter). */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * type 一般由 TypeToken 给出；json 为 null 或 "" 时返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
