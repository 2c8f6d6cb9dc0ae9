package com.evmeto.lib.image;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Log sink handed to the image loader through ImageConfig. level is an android.util.Log level.
 */
public interface ImageLog {
    PatchRedirect patchRedirect = null;

    void log(int level, String tag, String message);

    /**
     * When false, Fresco's own logging is never installed (see LogObserver).
     */
    boolean isEnabled();
}
