// Stand-in for React Native (com.facebook.react.modules.core.DeviceEventManagerModule), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /**
     * JS's DeviceEventEmitter: native code emits named events with a payload.
     */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, @Nullable Object data);
    }
}
