package com.ralbetec.babybus.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson封装
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * 对象转JSON字符串
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * JSON字符串转对象，字符串为空或格式错误时返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtils.e("JsonUtil", "fromJson failed: " + e.getMessage());
            return null;
        }
    }
}
