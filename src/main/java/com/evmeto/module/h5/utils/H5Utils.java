/*
 * prepare accepts a Context and does no work, so calling it has no effect.
 */
package com.evmeto.module.h5.utils;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class H5Utils {
    public static PatchRedirect patchRedirect;

    public static void prepare(Context context) {}
}
