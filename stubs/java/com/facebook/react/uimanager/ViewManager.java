// Stand-in for React Native (com.facebook.react.uimanager.ViewManager), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Makes the native views of one JS component type and applies JS props to them through the
 * manager's @ReactProp setters.
 */
public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    public abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * This stub returns the view from createViewInstance as is; React Native's createView also
     * calls addEventEmitters on the new view, so listeners a manager sets up there are never
     * attached here.
     */
    public final T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * Sets each changed prop through the setter whose @ReactProp name matches; a null value
     * gives the setter its declared default.
     */
    public void updateProperties(T viewToUpdate, ReactStylesDiffMap props) {
        ReadableMap map = props.mBackingMap;
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // Only @ReactProp setters are matched here; unlike React Native, this stub ignores
            // @ReactPropGroup setters, so a prop handled by a group setter is silently skipped.
            for (Method method : getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop == null || !prop.name().equals(key) || method.getParameterTypes().length != 2) {
                    continue;
                }
                try {
                    method.invoke(this, viewToUpdate, propValue(map, key, method.getParameterTypes()[1], prop));
                } catch (Exception e) {
                    throw new RuntimeException("Error while updating prop " + key + " of a view managed by " + getName(), e);
                }
            }
        }
        onAfterUpdateTransaction(viewToUpdate);
    }

    private static Object propValue(ReadableMap map, String key, Class<?> type, ReactProp prop) {
        boolean isNull = map.getType(key) == ReadableType.Null;
        if (type == boolean.class) {
            return isNull ? prop.defaultBoolean() : map.getBoolean(key);
        } else if (type == int.class) {
            return isNull ? prop.defaultInt() : map.getInt(key);
        } else if (type == float.class) {
            return isNull ? prop.defaultFloat() : (float) map.getDouble(key);
        } else if (type == double.class) {
            return isNull ? prop.defaultDouble() : map.getDouble(key);
        } else if (isNull) {
            return null;
        } else if (type == String.class) {
            return map.getString(key);
        } else if (type == ReadableMap.class) {
            return map.getMap(key);
        } else if (type == com.facebook.react.bridge.ReadableArray.class) {
            return map.getArray(key);
        } else if (type == Boolean.class) {
            return map.getBoolean(key);
        } else if (type == Integer.class) {
            return map.getInt(key);
        } else if (type == Float.class) {
            return (float) map.getDouble(key);
        } else if (type == Double.class) {
            return map.getDouble(key);
        }
        return map.toHashMap().get(key);
    }

    public void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }

    public void updateExtraData(T root, Object extraData) {
    }

    public void receiveCommand(T root, int commandId, @Nullable com.facebook.react.bridge.ReadableArray args) {
    }

    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    @Nullable
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    @Nullable
    public Map<String, Object> getExportedViewConstants() {
        return null;
    }
}
