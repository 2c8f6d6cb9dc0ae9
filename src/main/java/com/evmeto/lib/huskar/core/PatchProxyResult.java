/*
 * Outcome of PatchProxy.proxy; result holds the redirected return value only when isSupport is
 * true.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 结果对象
 */

public class PatchProxyResult {
    public static PatchRedirect patch$Redirect;
    public boolean isSupport;
    public Object result;
}
