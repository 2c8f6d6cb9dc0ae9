/*
 * Plain holder for one HTTP metric record, carrying its request address as a string.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class HTTP {
    public static PatchRedirect patch$Redirect;
    /**
     * HTTP请求地址
     */
    public String url;
}
