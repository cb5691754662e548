package com.quarador.android.ouc.modulebase.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Json 与对象的转换（Gson），全局共用一个 Gson
 */
public final class JsonUtil {

    /**
     * An EntityBean goes in and out in its own JSON form (that of JSONSerializer), so that a server
     * reply written out here maps onto the app's model classes and back.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(EntityBean.class, new TypeAdapter<EntityBean>() {
        @Override
        public void write(JsonWriter out, EntityBean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(JSONSerializer.getInstance().Serialize(value));
            }
        }

        @Override
        public EntityBean read(JsonReader in) throws IOException {
            String json = JsonParser.parseReader(in).toString();
            return (EntityBean) JSONSerializer.getInstance().DeSerialize(json, EntityBean.class);
        }
    }).create();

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
