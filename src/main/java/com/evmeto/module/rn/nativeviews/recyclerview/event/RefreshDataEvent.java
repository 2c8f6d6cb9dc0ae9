/*
 * Event that asks the JavaScript side of a view to refresh its data. When dispatched, it sends an
 * empty map through RCTEventEmitter, keyed by the view tag and the name "RefreshDataEvent".
 */
package com.evmeto.module.rn.nativeviews.recyclerview.event;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.swiperefresh.RefreshEvent;

public class RefreshDataEvent extends Event<RefreshEvent> {
    public static PatchRedirect patchRedirect;

    /**
     * Returned by getEventName and passed to receiveEvent, so both places agree on the name the
     * JavaScript side receives.
     */
    public static final String EVENT_NAME = "RefreshDataEvent";

    public RefreshDataEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, patchRedirect, false, 3560, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupport) {
            return;
        }
        // No fields are sent; the name alone tells the receiver which action to take.
        WritableMap event = Arguments.createMap();
        rctEventEmitter.receiveEvent(getViewTag(), EVENT_NAME, event);
    }
}
