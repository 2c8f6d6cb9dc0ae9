// Stand-in for React Native (com.facebook.react.bridge.Arguments), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds JS maps/arrays and converts them from and to Bundles.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /**
     * Java values to a JS value: Map, List and arrays become nested maps/arrays, Bundles maps,
     * numbers Double, everything else its string form.
     */
    public static Object fromJavaValue(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String) {
            return value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Bundle) {
            return fromBundle((Bundle) value);
        } else if (value instanceof Map) {
            WritableMap map = createMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                ((JavaOnlyMap) map).backingMap.put(String.valueOf(entry.getKey()), fromJavaValue(entry.getValue()));
            }
            return map;
        } else if (value instanceof List) {
            JavaOnlyArray array = new JavaOnlyArray();
            for (Object item : (List<?>) value) {
                array.backingList.add(fromJavaValue(item));
            }
            return array;
        } else if (value.getClass().isArray()) {
            JavaOnlyArray array = new JavaOnlyArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.backingList.add(fromJavaValue(java.lang.reflect.Array.get(value, i)));
            }
            return array;
        }
        return String.valueOf(value);
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            ((JavaOnlyMap) map).backingMap.put(key, fromJavaValue(bundle.get(key)));
        }
        return map;
    }

    /**
     * Numbers that hold whole values come back as int, others as double; nested maps become
     * Bundles and arrays ArrayLists.
     */
    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    double number = readableMap.getDouble(key);
                    if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
                        bundle.putInt(key, (int) number);
                    } else {
                        bundle.putDouble(key, number);
                    }
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    bundle.putSerializable(key, readableMap.getArray(key).toArrayList());
                    break;
            }
        }
        return bundle;
    }
}
