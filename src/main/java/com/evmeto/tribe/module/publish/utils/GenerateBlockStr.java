/*
 * Turns data into a block string by type: type 1 appends the "丨" character, e.g. "abc" becomes
 * "abc丨", and every other type returns data unchanged. Both methods first offer their arguments to
 * PatchProxy.proxy and return the proxied result when isSupport is true.
 */
package com.evmeto.tribe.module.publish.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class GenerateBlockStr {
    public static PatchRedirect patchRedirect;

    public static String generateBlockStr(int type, String data) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{
                new Integer(type), data
        }, null, patchRedirect, true, 7917, new Class[]{
                Integer.TYPE, String.class
        }, String.class);
        if (handle.isSupport) {
            return (String) handle.result;
        }
        if (type == 1) {
            return appendBlockSuffix(data);
        } else {
            return data;
        }
    }

    public static String appendBlockSuffix(String data) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{
                data
        }, null, patchRedirect, true, 7918, new Class[]{
                String.class
        }, String.class);
        if (handle.isSupport) {
            return (String) handle.result;
        }
        // Java string concatenation turns a null data into "null丨".
        return data + "丨";
    }
}
