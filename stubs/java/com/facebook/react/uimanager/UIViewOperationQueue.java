// Stand-in for React Native (com.facebook.react.uimanager.UIViewOperationQueue), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Queue of view operations for the main thread, run against the native view hierarchy.
 */
public class UIViewOperationQueue {
    private final ReactApplicationContext reactContext;
    private final NativeViewHierarchyManager nativeViewHierarchyManager;
    private final int minTimeLeftInFrameForNonBatchedOperationMs;

    public UIViewOperationQueue(ReactApplicationContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, int minTimeLeftInFrameForNonBatchedOperationMs) {
        this.reactContext = reactContext;
        this.nativeViewHierarchyManager = nativeViewHierarchyManager;
        this.minTimeLeftInFrameForNonBatchedOperationMs = minTimeLeftInFrameForNonBatchedOperationMs;
    }

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return nativeViewHierarchyManager;
    }
}
