// Stand-in for React Native (com.facebook.react.uimanager.events.NativeGestureUtil), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

public class NativeGestureUtil {

    /**
     * A native view took over the touch (e.g. a scroll started), so JS gets no more touch events
     * of this gesture; with no JS touch handling there is nothing to cancel.
     */
    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
    }
}
