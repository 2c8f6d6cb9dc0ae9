package com.evmeto.tribe.module.push.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
  public static PatchRedirect patch$Redirect;
  public static final boolean debug = false;
  public static final String applicationId = "com.evmeto.tribe.module.push.api";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
}
