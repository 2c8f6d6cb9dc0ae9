package com.dranorex.api.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  public static PatchRedirect patch$Redirect;
  public static final class string {
    public static PatchRedirect patch$Redirect;
    public static final int app_name = 0x7f10002e;
  }
}
