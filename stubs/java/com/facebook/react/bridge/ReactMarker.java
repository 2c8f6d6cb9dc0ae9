// Stand-in for React Native (com.facebook.react.bridge.ReactMarker), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Global start/end markers of the React instance's steps, handed to every listener.
 */
public class ReactMarker {

    public interface MarkerListener {
        void logMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey);
    }

    private static final List<MarkerListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(MarkerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(MarkerListener listener) {
        listeners.remove(listener);
    }

    public static void clearMarkerListeners() {
        listeners.clear();
    }

    public static void logMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey) {
        for (MarkerListener listener : listeners) {
            listener.logMarker(name, tag, instanceKey);
        }
    }

    public static void logMarker(ReactMarkerConstants name, @Nullable String tag) {
        logMarker(name, tag, 0);
    }
}
