/*
 * Converts between objects and JSON with one Gson instance created at class load. List parsing
 * instead builds a fresh Gson and maps each array element to the given class.
 */
package com.gardario.haofangfa.talkshow.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson工具类
 */
public class GsonUtils {

    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 转成json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 转成bean
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // Gson returns null for a null input string rather than throwing.
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /***
     * 转成list
     */
    public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {

        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();

        // The input must be a JSON array, because getAsJsonArray throws for any other JSON; "[]"
        // yields an empty list.
        JsonArray jsonArray = new JsonParser().parse(gsonString).getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            list.add(gson.fromJson(jsonElement, cls));
        }

        return list;
    }
}
