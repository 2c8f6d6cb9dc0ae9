/*
 * Plain holder for a CPU metric, carrying its value as a string.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 应用CPU监控的字段描述
 */

public class CPU {
    public static PatchRedirect patch$Redirect;
    /**
     * CPU 值
     */
    public String val;
}
