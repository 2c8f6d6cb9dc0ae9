/*
 * Holds the single instance created by register and wraps outgoing events for the event channel.
 * getInstance throws until register has run. sendEvent nests the caller's payload under "info"
 * beside its name and forwards it to FlutterEventChannelManager.
 */
package com.dranorex.sdk.flutter.base;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.sdk.flutter.manager.FlutterEventChannelManager;

import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送event的包装类
 */
public class DYFlutterPlugin {
    public static PatchRedirect patchRedirect;

    /**
     * Replaced on every register call, so the most recent registrar wins.
     */
    public static DYFlutterPlugin instance;

    public DYFlutterPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
    }

    public PluginRegistry.Registrar registrar;

    public static DYFlutterPlugin getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 804, new Class[0],
                DYFlutterPlugin.class);
        if (proxyResult.isSupport) {
            return (DYFlutterPlugin) proxyResult.result;
        }
        if (instance == null) {
            // register must run before any caller asks for the instance, including
            // ContainerRecord's lifecycle events.
            throw new RuntimeException("DYFlutterPlugin not register yet");
        }
        return instance;
    }

    public static void register(PluginRegistry.Registrar registrar) {
        if (PatchProxy.proxy(new Object[]{registrar}, null, patchRedirect, true, 805,
                new Class[]{PluginRegistry.Registrar.class}, void.class).isSupport) {
            return;
        }
        instance = new DYFlutterPlugin(registrar);
    }


    public void sendEvent(String event, Map para) {
        if (PatchProxy.proxy(new Object[]{event, para}, this, patchRedirect, false, 806,
                new Class[]{String.class, Map.class}, void.class).isSupport) {
            return;
        }
        // A ContainerRecord create event becomes {name: "PageLifecycle", info: {event: "create",
        // settings: {...}}}.
        Map dict = new HashMap();
        dict.put("name", event);
        dict.put("info", para);
        FlutterEventChannelManager.getInstance().sendEvent(dict);
    }
}
