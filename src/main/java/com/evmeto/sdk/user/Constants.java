/*
 * Holds process-wide passport settings that the login and user requests read at call time;
 * resetConfig puts passportHost back to DYHostAPI.PASSPORT_HOST and bizType back to "12" after any
 * runtime change.
 */
package com.evmeto.sdk.user;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.DYHostAPI;

public class Constants {
  public static PatchRedirect patchRedirect;
  public static String passportHost = "http://passport.example";
  public static String devHost = "http://api.dev.example";
  public static String preHost = "http://api.pre.example";
  public static String bizType = "12";

  public static String loginPath = "v1/passport/login";
  public static String umengLoginPath = "v1/passport/umengLogin";

  public static void resetConfig() {
    passportHost = DYHostAPI.PASSPORT_HOST;
    bizType = "12";
  }

}
