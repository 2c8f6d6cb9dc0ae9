// Stand-in for React Native (com.facebook.react.bridge.BaseJavaModule), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {

    /**
     * Values exported to JS once, when the module is registered.
     */
    public Map<String, Object> getConstants() {
        return null;
    }

    /**
     * Asked before each call from JS to one of the module's methods; false refuses the call.
     */
    public boolean hasPermission(Method method, Object... args) {
        return true;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
