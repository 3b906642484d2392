/*
 * Static JSON helpers built on one shared Gson instance. toJson passes any error on, while both
 * fromJson variants turn a parse failure into null.
 */
package com.valronex.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through Gson; bad input gives null.
 */
public class JsonUtil {

    /**
     * A single Gson is reused, which works because Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            // A null result here means either bad JSON or JSON that parsed to null; callers cannot
            // tell the two apart.
            return null;
        }
    }

    /**
     * Takes a Type such as a TypeToken's type, for generic targets like List<X> that a Class
     * cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
