/*
 * Thin JSON helpers: toObject maps text onto a class with one shared Gson instance, and
 * toJsonObject parses into an org.json tree, throwing JSONException on malformed text.
 */
package com.example.mylibrary.Json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static JSONObject toJsonObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
