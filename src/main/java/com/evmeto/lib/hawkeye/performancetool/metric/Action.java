/*
 * Data holder carrying a single view string for an action metric.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class Action {
    public static PatchRedirect patch$Redirect;
    public String view;
}
