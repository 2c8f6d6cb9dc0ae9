// Stand-in for React Native (com.facebook.react.bridge.ReactMarkerConstants), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    CREATE_REACT_CONTEXT_START,
    CREATE_REACT_CONTEXT_END,
    RUN_JS_BUNDLE_START,
    RUN_JS_BUNDLE_END
}
