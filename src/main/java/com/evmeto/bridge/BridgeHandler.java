package com.evmeto.bridge;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Base of the bridge modules. A module is a class whose public static methods of the form
 * {@code name(Context, Map, DYBridgeCallback)} are called by DYBridge with the module's simple
 * class name and the method name that the page sends.
 */
public abstract class BridgeHandler {
    public static PatchRedirect patch$Redirect;

    public static final int RESULT_Ok = DYBridgeCallback.RESULT_Ok;
    public static final int ERROR_UNKNOWN = DYBridgeCallback.ERROR_UNKNOWN;
    public static final int ERROR_PARAMS_NOT_FOUND = DYBridgeCallback.ERROR_PARAMS_NOT_FOUND;
    public static final int ERROR_PARAMS_JSON = DYBridgeCallback.ERROR_PARAMS_JSON;
    public static final int ERROR_PERMISSION = DYBridgeCallback.ERROR_PERMISSION;
    public static final int ERROR_ACTIVE_INTERVAL = DYBridgeCallback.ERROR_ACTIVE_INTERVAL;
}
