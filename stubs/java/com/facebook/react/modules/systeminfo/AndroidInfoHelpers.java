// Stand-in for React Native (com.facebook.react.modules.systeminfo.AndroidInfoHelpers), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.modules.systeminfo;

import android.os.Build;

public class AndroidInfoHelpers {

    /**
     * "model - Android version - API level", e.g. "Pixel - 11 - API 30".
     */
    public static String getFriendlyDeviceName() {
        return Build.MODEL + " - " + Build.VERSION.RELEASE + " - API " + Build.VERSION.SDK_INT;
    }
}
