/*
 * A thin null-tolerant layer over org.json and Gson that covers string parsing, typed lookups on
 * objects and arrays, put, and bean binding. These calls can be chained because each one accepts
 * the previous call's null.
 */
package com.solviro.reader.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 取值工具。不抛异常：对象为null、没有这个键或解析失败时返回null / 0 / false。
 */
public class JsonUtil {

    public static JSONObject getJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed text is caught and reported as null, the same result as null input.
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        if (obj == null) {
            return null;
        }
        // optJSONObject gives null both when the key is missing and when it holds a value that
        // isn't an object.
        return obj.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        if (obj == null) {
            return null;
        }
        return obj.optJSONArray(key);
    }

    /**
     * 没有这个键或值为null时返回null
     */
    public static String getString(JSONObject obj, String key) {
        // isNull is true for a missing key and for JSON null alike. So {"a":null} gives null here,
        // where optString would return the text "null".
        if (obj == null || obj.isNull(key)) {
            return null;
        }
        return obj.optString(key);
    }

    public static int getInt(JSONObject obj, String key) {
        if (obj == null) {
            return 0;
        }
        // optInt also converts numeric strings, so "12" gives 12; text that isn't a number gives
        // the default 0.
        return obj.optInt(key, 0);
    }

    public static long getLong(JSONObject obj, String key) {
        if (obj == null) {
            return 0;
        }
        return obj.optLong(key, 0);
    }

    public static double getDouble(JSONObject obj, String key) {
        if (obj == null) {
            return 0;
        }
        return obj.optDouble(key, 0);
    }

    public static byte getByte(JSONObject obj, String key) {
        // The cast keeps only the low 8 bits, so 300 becomes 44.
        return (byte) getInt(obj, key);
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        if (obj == null) {
            return false;
        }
        return obj.optBoolean(key, false);
    }

    public static void put(JSONObject obj, String key, Object value) {
        if (obj == null) {
            return;
        }
        try {
            // org.json throws for a null key or a non-finite number such as NaN; the error is only
            // printed.
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用Gson把json转成对象，失败时返回null
     */
    public static <T> T JsonToBean(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // A new Gson is made on each call. Any exception, including malformed JSON or a type
            // mismatch, becomes null.
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
