package com.evmeto.lib.image.utils;

import android.os.Looper;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Argument checks and the global switches of the image library. The switches turn on the grey
 * (reduced saturation) display used on days of mourning: enableColorFilter for ImageViewDYEx,
 * saturationFilterEnabled for Fresco loads and resources, filterEnabled for the Glide blur pass,
 * forceBlur to route every Glide load through the blur transformation. All start off.
 */
public final class Preconditions {
    public static PatchRedirect patchRedirect;

    public static boolean enableColorFilter = false;
    public static boolean saturationFilterEnabled = false;
    public static boolean filterEnabled = false;
    public static boolean forceBlur = false;

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
