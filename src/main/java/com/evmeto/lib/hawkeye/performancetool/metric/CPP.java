/*
 * Data holder pairing a type string with a message string.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class CPP {
    public static PatchRedirect patch$Redirect;
    public String type;
    public String msg;
}
