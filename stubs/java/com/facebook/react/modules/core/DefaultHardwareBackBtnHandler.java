// Stand-in for React Native (com.facebook.react.modules.core.DefaultHardwareBackBtnHandler), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
