package com.evmeto.tribe.sdk.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    public static PatchRedirect patchRedirect;
    public final static boolean DEBUG = false;
    public final static String LIBRARY_PACKAGE_NAME = "com.evmeto.tribe.sdk.upload";
    public final static String BUILD_TYPE = "release";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";
}
