package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
  public static PatchRedirect patchRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evmeto.sdk.net";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String DEV_ENCODED_VALUE = "JmdIdnVlS3VnTkVDV3NkaGprZmF1b3Bld3Joamppa2JuZ2VJVmF6";
  public static final String DEV_ENCODED_SHORT_VALUE = "eEdhMVRH";
  public static final String API_DEV_HOST = "https://api-university.dev.campus.example";
  public static final String M_DEV_HOST = "https://m-university.dev.campus.example";
  public static final String PRE_ENCODED_VALUE = "JmdIdnVlS3VnTkVDV3NkaGprZmF1b3Bld3Joamppa2JuZ2VJVmF6";
  public static final String API_PRE_HOST = "https://api-university.pre.campus.example";
  public static final String M_PRE_HOST = "https://m-university.dev.campus.example";
  public static final String BILLBOARD_ENCODED_VALUE = "U5Mm5zeCZ1enU0Q0VWT0lWYXpieG93ZGxzZGpkZnN4YzM=";
  public static final String BILLBOARD_ENCODED_SHORT_VALUE = "OTJzZGtzbG";
  public static final String BILLBOARD_API_HOST = "https://billboard-api.boardsite.example";
  public static final String BILLBOARD_M_HOST = "https://billboard-m.boardsite.example";
}
