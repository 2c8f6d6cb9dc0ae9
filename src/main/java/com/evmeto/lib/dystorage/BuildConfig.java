package com.evmeto.lib.dystorage;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.evmeto.lib.dystorage";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static PatchRedirect patchRedirect;
}
