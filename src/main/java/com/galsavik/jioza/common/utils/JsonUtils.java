/*
 * Converts between JSON text and objects with one shared Gson instance. A reading error is logged
 * and returned as null, so callers must check the result.
 */
package com.galsavik.jioza.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to objects and back. A text that does not parse gives null.
 */
public class JsonUtils {

    /**
     * Gson instances can be shared across threads, so one is enough for every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtil.error("JSON not readable as " + type + ": " + e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
