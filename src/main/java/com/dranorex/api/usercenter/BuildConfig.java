package com.dranorex.api.usercenter;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static PatchRedirect patchRedirect;

    public static final boolean debugFlag = false;
    public static final String applicationId = "com.dranorex.api.usercenter";
    public static final String buildType = "release";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
