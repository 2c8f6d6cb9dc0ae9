/*
 * Provides empty static default bodies for two DRM session listener callbacks, so calling them
 * does nothing.
 */
package drm;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;

public final class DrmEventListenerDefaults {
    public static void $default$onDrmSessionAcquired(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }

    public static void $default$onDrmSessionReleased(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }
}
