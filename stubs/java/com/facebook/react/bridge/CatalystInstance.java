// Stand-in for React Native (com.facebook.react.bridge.CatalystInstance), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

import java.util.Collection;
import java.util.List;

/**
 * The bridge between native code and JS of one React instance.
 */
public interface CatalystInstance {

    /**
     * One call that native code made into a JS module.
     */
    class JSCall {
        public final Class<? extends JavaScriptModule> module;
        public final String method;
        public final Object[] args;

        public JSCall(Class<? extends JavaScriptModule> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module.getSimpleName() + "." + method + java.util.Arrays.toString(args);
        }
    }

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);

    NativeModule getNativeModule(String moduleName);

    Collection<NativeModule> getNativeModules();

    /**
     * Calls from native code into JS so far, oldest first.
     */
    List<JSCall> getJSCalls();

    /**
     * What a JS call of NativeModules.moduleName.methodName(args) does: runs the module's
     * ReactMethod when the module grants it (hasPermission). Exceptions go to the context's
     * handler. Returns the method's result.
     */
    Object callNativeModule(String moduleName, String methodName, Object... args);

    boolean isDestroyed();

    void destroy();
}
