package com.evmeto.tribe.module.publish;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    public static PatchRedirect patchRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evmeto.tribe.module.publish";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
