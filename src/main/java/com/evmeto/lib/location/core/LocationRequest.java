/*
 * Base for location providers. Callers configure a level and interval, request a location with a
 * listener, and later detach it through removeListener.
 */
package com.evmeto.lib.location.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class LocationRequest implements RemoveLocationListenerAction {

    public static PatchRedirect patchRedirect;

    /**
     * 发起定位请求
     */
    public abstract boolean requestLocation(LocationListener listener);

    /**
     * 定位请求相关配置
     */
    public abstract void configure(@LocationConstants.LocationLevel int locationLevel, long autoIntervalSpan);

}
