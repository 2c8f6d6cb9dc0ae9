/*
 * Logs each image load result, with the view's current width and height and the URL, to an
 * ImageLog at INFO on success or ERROR on failure. The first event seen while the ImageLog is
 * enabled also installs a FrescoLoggingDelegate as Fresco's global FLog delegate, so Fresco's own
 * messages reach the same ImageLog. With a null ImageLog both callbacks return before doing
 * anything.
 */
package com.evmeto.lib.image.monitor;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.ImageLog;
import com.evmeto.lib.image.view.DYImageView;
import com.facebook.common.logging.FLog;

public class LogObserver implements ILoadObserver {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "DYImageLoader-Log";

    /**
     * Set once the Fresco delegate is installed, so later events skip the setup.
     */
    public boolean initialized = false;

    public ImageLog imageLog;

    public LogObserver(ImageLog imageLog) {
        this.imageLog = imageLog;
    }

    @Override
    public void onSuccess(DYImageView dyImageView, String s) {
        if (PatchProxy.proxy(new Object[]{dyImageView, s}, this, patchRedirect, false, 10942, new Class[]{DYImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        if (imageLog == null) {
            return;
        }

        // Fresco logging is set up lazily here, on the first load event, not in the constructor.
        setupFrescoLogging();

        // These are the view's sizes at callback time and may be 0 if it has not been laid out
        // yet.
        int w = dyImageView.getWidth();
        int h = dyImageView.getHeight();
        imageLog.log(Log.INFO, TAG, "success:[" +
                "w:" + w +
                ", h:" + h +
                ", url:" + s +
                "]");
    }

    @Override
    public void onFailure(DYImageView dyImageView, String s, String ex) {
        if (PatchProxy.proxy(new Object[]{dyImageView, s, ex}, this, patchRedirect, false, 10943, new Class[]{DYImageView.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        if (imageLog == null) {
            return;
        }

        setupFrescoLogging();

        int w = dyImageView.getWidth();
        int h = dyImageView.getHeight();
        imageLog.log(Log.ERROR, TAG, "failure:[" +
                "w:" + w +
                ", h:" + h +
                ", url:" + s +
                (", exception:" + ex) +
                "]");
    }

    public void setupFrescoLogging() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10941, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (initialized) {
            return;
        }

        // The flag stays false in this case, so the setup is tried again on each later event until
        // ImageLog reports it is enabled.
        if (imageLog == null || !imageLog.isEnabled()) {
            return;
        }

        FrescoLoggingDelegate frescoLoggingDelegate = new FrescoLoggingDelegate(imageLog);
        // Replaces the process-wide FLog delegate, so this affects all Fresco logging in the app,
        // not only this observer.
        FLog.setLoggingDelegate(frescoLoggingDelegate);
        // VERBOSE is the lowest Android level, so FLog is set to pass on messages of every level.
        FLog.setMinimumLoggingLevel(Log.VERBOSE);
        initialized = true;
    }
}
