/*
 * Returns the "http.agent" system property as a user-agent string, or "" if reading it throws; an
 * unset property comes back as null from System.getProperty. When the PatchProxy.proxy result has
 * isSupport set, that result is returned instead.
 */
package com.evmeto.lib.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYWebViewUtils {
    public static PatchRedirect patchRedirect;

    public DYWebViewUtils() {
    }

    public static String getUserAgent() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5824, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            try {
                return System.getProperty("http.agent");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
