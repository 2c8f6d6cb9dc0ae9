/*
 * Maps a bundle name to a DYBundle by dropping its first character and looking up the rest by
 * bundle file name.
 */
package com.evmeto.module.rn.update;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class LoadUtil {

    public static PatchRedirect patchRedirect;

    public static DYBundle parseBundle(String bundleName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, null, patchRedirect, true, 3749, new Class[]{String.class}, DYBundle.class);
        if (proxyResult.isSupport) {
            return (DYBundle) proxyResult.result;
        }
        // Null or one-character names return null; e.g. "Xabc" is looked up as "abc".
        if (bundleName != null && bundleName.length() > 1) {
            return DYBundle.findByBundleFileName(bundleName.substring(1));
        } else {
            return null;
        }
    }
}
