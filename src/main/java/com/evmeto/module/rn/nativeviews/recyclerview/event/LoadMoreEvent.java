/*
 * Event that tells the JavaScript side of a view to load more data. It carries only the view tag
 * and an empty payload, and is sent under the name "LoadMoreEvent".
 */
package com.evmeto.module.rn.nativeviews.recyclerview.event;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class LoadMoreEvent extends Event<LoadMoreEvent> {
    public static PatchRedirect patchRedirect;

    /**
     * Used both as getEventName's result and as the name passed to receiveEvent, so the JavaScript
     * side must listen under exactly this string.
     */
    public static final String EVENT_NAME = "LoadMoreEvent";

    public LoadMoreEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, patchRedirect, false, 3459, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupport) {
            return;
        }
        // The payload map stays empty; the event name and view tag alone identify it.
        WritableMap event = Arguments.createMap();
        rctEventEmitter.receiveEvent(getViewTag(), EVENT_NAME, event);
    }
}
