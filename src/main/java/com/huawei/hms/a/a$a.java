package com.huawei.hms.a;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Emui's version number, obtained from the system property 'ro.build.hw_emui_api_level'.
 */
public class a$a {
	/**
	 * Read once at class load. It stays 0 when the property is missing or cannot be read.
	 */
	public static PatchRedirect patch$Redirect;

	/**
	 * The EMUI_SDK_INT number of EMUI version, Set the default value to 0.
	 */
	public static final int a = a_2.a("ro.build.hw_emui_api_level", 0);
}
