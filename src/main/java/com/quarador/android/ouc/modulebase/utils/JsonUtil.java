package com.quarador.android.ouc.modulebase.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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
     * type 一般由 TypeToken 给出；json 为 null、"" 或不是合法的 JSON 时返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
