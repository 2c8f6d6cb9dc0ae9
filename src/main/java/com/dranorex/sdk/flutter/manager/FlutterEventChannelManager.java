package com.dranorex.sdk.flutter.manager;

import com.orhanobut.logger.MasterLog;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

/**
 * Holds the sink of the DYBridgeEvent channel (set when Dart listens, cleared on cancel) and sends
 * events to Flutter through it. Events sent while no one listens are dropped.
 */
public class FlutterEventChannelManager {

    public static final String logTag = "DY_Flutter";

    private static FlutterEventChannelManager instance;

    private EventChannel.EventSink eventSink;

    public static synchronized FlutterEventChannelManager getInstance() {
        if (instance == null) {
            instance = new FlutterEventChannelManager();
        }
        return instance;
    }

    public void setEventSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public void clearEventSink() {
        eventSink = null;
    }

    public boolean hasEventSink() {
        return eventSink != null;
    }

    public void sendEvent(Map params) {
        MasterLog.d(logTag, "sendEvent:" + params);
        EventChannel.EventSink sink = eventSink;
        if (sink != null) {
            sink.success(params);
        }
    }
}
