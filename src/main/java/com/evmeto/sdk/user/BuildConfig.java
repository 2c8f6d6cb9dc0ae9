package com.evmeto.sdk.user;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
  public static PatchRedirect patchRedirect;

  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.evmeto.sdk.user";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
      public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
      public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
  public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
}
