/*
 * Converts a JSON string into an instance of the given class through one shared Gson.
 */
package com.dalribex.kuxiaoer.utils;

import com.google.gson.Gson;

/**
 * JSON 转实体
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
