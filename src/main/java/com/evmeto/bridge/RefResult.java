/*
 * Plain mutable holder pairing a success flag with an untyped result.
 */
package com.evmeto.bridge;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class RefResult {
    public static PatchRedirect patch$Redirect;
    public boolean refSuccess;
    public Object result;
}
