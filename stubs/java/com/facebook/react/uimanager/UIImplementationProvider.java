// Stand-in for React Native (com.facebook.react.uimanager.UIImplementationProvider), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class UIImplementationProvider {

    public UIImplementation createUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagerList, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        ViewManagerRegistry registry = new ViewManagerRegistry(viewManagerList);
        return new UIImplementation(reactContext, registry, new UIViewOperationQueue(reactContext, new NativeViewHierarchyManager(registry), minTimeLeftInFrameForNonBatchedOperationMs), eventDispatcher);
    }
}
