// Stand-in for React Native (com.facebook.react.modules.core.PermissionListener), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.modules.core;

public interface PermissionListener {
    /**
     * True when the listener is done and can be dropped.
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
