/*
 * Shared constants: two platform identifier strings, plus a default page size of 20 and a minimum
 * page size of 10.
 */
package com.evmeto.module.base.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class BaseConstants {

    public static PatchRedirect patchRedirect;
    public static final String PLATFORM = "android";
    public static final String PLATFORM_VARIANT = "android1";

    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int MIN_PAGE_SIZE = 10;

}
