/*
 * Plain holder of four public String fields; @Keep stops shrinkers from removing it.
 */
package com.evmeto.bridge.debug;

import androidx.annotation.Keep;

import com.evmeto.lib.huskar.base.PatchRedirect;

@Keep
public class DebugBean {

    public static PatchRedirect patch$Redirect;

    public String result;
    public String message;
    public String from;
    public String params;
}
