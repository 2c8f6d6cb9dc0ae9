/*
 * Serializable pair of strings, new_test and arg_test.
 */
package com.evmeto.sdk.dot2.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class DotABTestConfirmBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    public String new_test;
    public String arg_test;

    @Override
    public String toString() {
        // When the patch proxy reports that it handles this call, its string is returned.
        // Otherwise both fields are printed quoted, so "a" and "b" give
        // DotABTestConfirmBean{new_test='a', arg_test='b'}.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3088, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "DotABTestConfirmBean{" +
                "new_test='" + new_test + '\'' +
                ", arg_test='" + arg_test + '\'' +
                '}';
    }
}
