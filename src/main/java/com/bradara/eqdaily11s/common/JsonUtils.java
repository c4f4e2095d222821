/*
 * Static helpers that wrap the org.json opt methods. A caller gets a fixed fallback instead of an
 * exception or a null check of its own: "" for strings, 0 for ints, false for booleans, an empty
 * array for arrays, and null for objects.
 */
package com.bradara.eqdaily11s.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON readers: a null parent or an absent key gives the default value.
 */
public class JsonUtils {

    /**
     * Parses the text; null when it is null or not a JSON object.
     */
    public static JSONObject createJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject optJsonObject(JSONObject parent, String key) {
        if (parent == null || key == null) {
            return null;
        }
        return parent.optJSONObject(key);
    }

    /**
     * The array under the key, or an empty array when absent.
     */
    public static JSONArray optJsonArray(JSONObject parent, String key) {
        JSONArray array = null;
        if (parent != null && key != null) {
            array = parent.optJSONArray(key);
        }
        // A new empty array is returned each time the key is absent, so callers can loop over it
        // at once. Anything added to that array is not stored in parent.
        return array == null ? new JSONArray() : array;
    }

    public static JSONObject optJsonObjectAtIndex(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    public static String optJsonStringAtIndex(JSONArray array, int index) {
        // isNull is true both for a JSON null and for an index past the end, so both give "".
        if (array == null || array.isNull(index)) {
            return "";
        }
        return array.optString(index, "");
    }

    public static String optString(JSONObject parent, String key) {
        // The isNull check makes a JSON null give "". Without it, org.json's optString would
        // return the text "null".
        if (parent == null || key == null || parent.isNull(key)) {
            return "";
        }
        return parent.optString(key, "");
    }

    public static int optInt(JSONObject parent, String key) {
        if (parent == null || key == null) {
            return 0;
        }
        // optInt also converts numeric strings: "12" and "12.7" both give 12, and a non-number
        // gives 0.
        return parent.optInt(key, 0);
    }

    public static boolean optBoolean(JSONObject parent, String key) {
        if (parent == null || key == null) {
            return false;
        }
        return parent.optBoolean(key, false);
    }
}
