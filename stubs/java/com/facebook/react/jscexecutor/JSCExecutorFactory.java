// Stand-in for React Native (com.facebook.react.jscexecutor.JSCExecutorFactory), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.jscexecutor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

/**
 * Names the JavaScriptCore engine with the app and device names; nothing runs on it here.
 */
public class JSCExecutorFactory implements JavaScriptExecutorFactory {
    private final String appName;
    private final String deviceName;

    public JSCExecutorFactory(String appName, String deviceName) {
        this.appName = appName;
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "JSIExecutor+JSCRuntime(" + appName + ", " + deviceName + ")";
    }
}
