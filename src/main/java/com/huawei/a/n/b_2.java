/*
 * An empty holder whose only member is the static patch$Redirect field.
 */
package com.huawei.a.n;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class b_2 {
    public static PatchRedirect patch$Redirect;
}
