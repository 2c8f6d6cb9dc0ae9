package com.example.university;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {


  public static PatchRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.university";
  @Deprecated public static final String LEGACY_APPLICATION_ID = "com.example.university";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
