// Stand-in for React Native (com.facebook.react.uimanager.UIImplementation), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * The UI side of a React instance: its view managers, operation queue and event dispatcher.
 */
public class UIImplementation {
    protected final ReactApplicationContext reactContext;
    protected final ViewManagerRegistry viewManagers;
    protected final UIViewOperationQueue operationsQueue;
    protected final EventDispatcher eventDispatcher;

    public UIImplementation(ReactApplicationContext reactContext, ViewManagerRegistry viewManagers, UIViewOperationQueue operationsQueue, EventDispatcher eventDispatcher) {
        this.reactContext = reactContext;
        this.viewManagers = viewManagers;
        this.operationsQueue = operationsQueue;
        this.eventDispatcher = eventDispatcher;
    }

    public ViewManagerRegistry getViewManagerRegistry() {
        return viewManagers;
    }

    public UIViewOperationQueue getUIViewOperationQueue() {
        return operationsQueue;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }
}
