/*
 * Holds global static settings shared across the library: the Application, a debug flag and a
 * channel.
 */
package com.evmeto.lib.base;

import android.app.Application;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYEnvConfig {
    public static PatchRedirect patchRedirect;
    public static Application application;
    public static boolean isDebug = false;

    public static String channel;


}
