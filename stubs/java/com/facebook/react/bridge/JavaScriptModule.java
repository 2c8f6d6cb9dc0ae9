// Stand-in for React Native (com.facebook.react.bridge.JavaScriptModule), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

/**
 * Marker of an interface whose methods are JS functions; ReactContext.getJSModule hands out a
 * recording proxy.
 */
public interface JavaScriptModule {
}
