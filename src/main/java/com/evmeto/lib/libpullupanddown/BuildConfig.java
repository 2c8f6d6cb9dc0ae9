package com.evmeto.lib.libpullupanddown;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evmeto.lib.libpullupanddown";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

public static PatchRedirect patchRedirect;
}
