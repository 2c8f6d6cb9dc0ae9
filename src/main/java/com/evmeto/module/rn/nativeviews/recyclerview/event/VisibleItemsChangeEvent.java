/*
 * Reports which item positions are visible. The constructor stores the first and last index, and
 * dispatch sends them as a two-key map to the JavaScript side of the view named by the tag, under
 * "VisibleItemsChangeEvent".
 */
package com.evmeto.module.rn.nativeviews.recyclerview.event;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class VisibleItemsChangeEvent extends Event<VisibleItemsChangeEvent> {
    public static PatchRedirect patchRedirect;

    public static final String EVENT_NAME = "VisibleItemsChangeEvent";
    public final int firstIndex;
    public final int lastIndex;


    /**
     * Only viewTag goes to the base Event; the two indices are kept in final fields for dispatch.
     */
    public VisibleItemsChangeEvent(int viewTag, long timestampMs, int firstIndex, int lastIndex) {
        super(viewTag);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }


    @Override
    public String getEventName() {
        return EVENT_NAME;
    }


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, patchRedirect, false, 3737, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupport) {
            return;
        }
        WritableMap event = Arguments.createMap();
        // For example, firstIndex 3 and lastIndex 7 arrive as {firstIndex: 3, lastIndex: 7}.
        event.putInt("firstIndex", firstIndex);
        event.putInt("lastIndex", lastIndex);
        rctEventEmitter.receiveEvent(getViewTag(), EVENT_NAME, event);
    }
}
