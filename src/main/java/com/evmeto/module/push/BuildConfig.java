package com.evmeto.module.push;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    public static PatchRedirect patchRedirect;
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.evmeto.module.push";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
