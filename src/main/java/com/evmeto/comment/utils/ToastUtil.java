/*
 * Declares only a static patch hook field; it has no methods.
 */
package com.evmeto.comment.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ToastUtil {
    public static PatchRedirect patchRedirect;
}
