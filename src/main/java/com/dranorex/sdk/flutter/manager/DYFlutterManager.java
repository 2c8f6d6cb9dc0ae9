/*
 * Keeps one shared instance that forwards maps to Flutter through an EventChannel sink.
 * setEventSink installs the sink and clearEventSink drops it. sendEvent logs every map but
 * delivers it only while a sink is held, so events sent before the sink is set or after it is
 * cleared are logged and lost.
 */
package com.dranorex.sdk.flutter.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

/**
 * 内部FlutterManager
 */
public class DYFlutterManager {

    public static PatchRedirect patchRedirect;

    public static DYFlutterManager instance;

    /**
     * Creates the instance on the first call; later calls return that same object unless a patch
     * supplies one.
     */
    public static DYFlutterManager getInstance() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8211, new Class[0], DYFlutterManager.class);
        if (proxy.isSupport) {
            return (DYFlutterManager) proxy.result;
        }
        if (instance == null) {
            instance = new DYFlutterManager();
        }
        return instance;
    }

    public EventChannel.EventSink eventSink;

    public static final String logTag = "DY_Flutter";
    /**
     * 发消息给上层Flutter，更新页面。
     *
     * @Param params 传递给Flutter的参数
     */
    public void sendEvent(Map params) {
        if (PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 8212, new Class[]{Map.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(logTag, "params:" + params);
        if (eventSink != null) {
            // Each map is passed to success as a single event on the channel.
            eventSink.success(params);
        }
    }

    public void setEventSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public void clearEventSink() {
        eventSink = null;
    }
}
