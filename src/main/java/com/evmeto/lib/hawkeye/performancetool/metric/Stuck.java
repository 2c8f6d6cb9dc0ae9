/*
 * Holder for a stuck record, pairing cpu and trace strings.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class Stuck {
    public static PatchRedirect patch$Redirect;
    public String cpu;
    public String trace;
}
