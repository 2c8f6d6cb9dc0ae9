/*
 * Holds only a static PatchRedirect field and declares nothing else.
 */
package com.evmeto.tribe.module.usercenter.util;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class AccountBindUtil {

    public static PatchRedirect patchRedirect;
}
