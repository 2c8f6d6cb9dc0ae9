// Stand-in for react-native-gesture-handler (com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView),
// written from the project's calls: a React root view; gestures are plain Android touch handling.
package com.swmansion.gesturehandler.react;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }

    public RNGestureHandlerEnabledRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tears the root down after its page was unmounted: gesture handling stops and the root drops
     * its views.
     */
    public void release() {
        if (getReactInstanceManager() != null) {
            unmountReactApplication();
        }
        removeAllViews();
    }
}
