// Stand-in for React Native (com.facebook.react.bridge.Promise), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);
}
