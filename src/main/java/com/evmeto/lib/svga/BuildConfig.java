package com.evmeto.lib.svga;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    public static PatchRedirect patch$Redirect;
    public static final boolean debug = false;
    public static final String packageName = "com.evmeto.lib.svga";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 214;
    public static final String versionName = "2.1.4";
}
