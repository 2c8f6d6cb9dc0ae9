// Stand-in for React Native (com.facebook.react.uimanager.IllegalViewOperationException), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
