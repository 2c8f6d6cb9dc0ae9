/*
 * Memory metric holder that keeps a value and a per field, both as strings.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 应用 内存监控 的字段描述
 */

public class Memory {
    public static PatchRedirect patch$Redirect;
    public String val;

    public String per;
}
