package com.dranorex.api.home;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static PatchRedirect patchRedirect1;
  public static final boolean debug = false;
  public static final String applicationId = "com.dranorex.api.home";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
}
