// Stand-in for React Native (com.facebook.react.common.LifecycleState), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
