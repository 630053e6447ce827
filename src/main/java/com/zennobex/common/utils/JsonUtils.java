package com.zennobex.common.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** A flat map as JSON object text and back. */
public class JsonUtils {
    private static final String TAG = "JsonUtils";

    private JsonUtils() {
    }

    /** The object's members as a map of strings to their values; null for empty or bad text. */
    public static HashMap<Object, Object> jsonStrToHashMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            final JSONObject object = new JSONObject(json);
            final HashMap<Object, Object> map = new HashMap<>();
            final Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            LogUtil.e(TAG, "not a JSON object: " + e.getMessage());
            return null;
        }
    }

    public static String hashMapToJsonStr(HashMap<Object, Object> map) {
        return new JSONObject(map).toString();
    }
}
