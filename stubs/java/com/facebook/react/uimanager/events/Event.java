// Stand-in for React Native (com.facebook.react.uimanager.events.Event), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager.events;

import android.os.SystemClock;

/**
 * An event of one view (by tag), sent to JS through RCTEventEmitter.
 */
public abstract class Event<T extends Event> {
    private int viewTag;
    private long timestampMs;

    protected Event() {
    }

    protected Event(int viewTag) {
        init(viewTag);
    }

    protected void init(int viewTag) {
        this.viewTag = viewTag;
        this.timestampMs = SystemClock.uptimeMillis();
    }

    public final int getViewTag() {
        return viewTag;
    }

    public final long getTimestampMs() {
        return timestampMs;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
