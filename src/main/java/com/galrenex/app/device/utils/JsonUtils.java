/*
 * Gson-backed helpers that share one Gson instance for JSON serialization, parsing and
 * object-to-map conversion.
 */
package com.galrenex.app.device.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class JsonUtils {

    private final static Gson gson = new Gson();


    /**
     * 将对象转换为字符串键值的 Map
     */
    public static Map<String, String> toStringMap(Object object) {
        Gson gson = new Gson();
        String json = JsonUtils.gson.toJson(object);
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * 将对象序列化为 JSON 字符串
     */
    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * 将 JSON 字符串解析为指定类型的对象
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

}
