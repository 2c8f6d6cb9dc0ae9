// Stand-in for React Native (com.facebook.react.bridge.queue.QueueThreadExceptionHandler), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge.queue;

public interface QueueThreadExceptionHandler {
    void handleException(Exception e);
}
