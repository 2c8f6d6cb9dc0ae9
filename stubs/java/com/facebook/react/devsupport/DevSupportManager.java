// Stand-in for React Native (com.facebook.react.devsupport.DevSupportManager), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.devsupport;

public interface DevSupportManager {
    void handleReloadJS();
}
