package com.evmeto.module.rn.common;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * Module-side entry to the React Native argument helpers: JS maps for bridge answers, and JS
 * props turned into the Bundle that opens a page.
 */
public class Arguments {
    public static PatchRedirect patchRedirect;

    public static WritableMap createMap() {
        return com.facebook.react.bridge.Arguments.createMap();
    }

    /**
     * A null map gives a null Bundle; DYRnActivityHelper then starts from an empty one.
     */
    public static Bundle toBundle(ReadableMap readableMap) {
        return com.facebook.react.bridge.Arguments.toBundle(readableMap);
    }
}
