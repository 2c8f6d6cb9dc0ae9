// Stand-in for React Native (com.facebook.react.uimanager.events.EventDispatcher), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Sends view events to JS.
 */
public class EventDispatcher {
    private final ReactApplicationContext reactContext;

    public EventDispatcher(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        event.dispatch(reactContext.getJSModule(RCTEventEmitter.class));
    }
}
