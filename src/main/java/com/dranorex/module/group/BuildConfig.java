package com.dranorex.module.group;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
  public static PatchRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dranorex.module.group";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
