// Stand-in for react-native-image-picker (com.imagepicker.utils.JsonToReactUtils), written from the project's
// calls: turns JSON objects into React Native maps.
package com.imagepicker.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonToReactUtils {

    /**
     * A fastjson object to a JS map; nested objects and arrays are converted too, numbers become
     * doubles.
     */
    public static WritableMap fastJsonToReact(com.alibaba.fastjson.JSONObject jsonObject) {
        return (WritableMap) Arguments.fromJavaValue(jsonObject == null ? null : (Map<String, Object>) jsonObject);
    }

    /**
     * An org.json object to a JS map; JSONObject.NULL becomes null.
     */
    public static WritableMap jsonToReact(JSONObject jsonObject) throws JSONException {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, array((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                map.putNull(key);
            } else {
                map.putString(key, String.valueOf(value));
            }
        }
        return map;
    }

    private static WritableArray array(JSONArray jsonArray) throws JSONException {
        WritableArray array = new JavaOnlyArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(array((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                array.pushNull();
            } else {
                array.pushString(String.valueOf(value));
            }
        }
        return array;
    }
}
