// Stand-in for React Native (com.facebook.react.bridge.JavaScriptExecutorFactory), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

/**
 * Names the JS engine the instance would run on; the stand-in runs no JS.
 */
public interface JavaScriptExecutorFactory {
}
