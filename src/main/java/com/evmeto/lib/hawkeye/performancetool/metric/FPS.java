/*
 * Plain holder for a frame-rate metric, with its value kept as text.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class FPS {
    public static PatchRedirect patch$Redirect;
    public String val;
}
