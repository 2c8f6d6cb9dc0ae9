/*
 * Creates LocationRequest instances, each backed by a new BaiduLocationRequestImpl with its own
 * LocationClient. Each request is configured before it is returned, so callers can call
 * requestLocation right away. Both methods differ only in the interval passed to configure.
 */
package com.evmeto.lib.location.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.location.baidu.BaiduLocationRequestImpl;

public class LocationRequestFactory {

    public static PatchRedirect patchRedirect;

    public LocationRequest createRequest(Context context, @LocationConstants.LocationLevel int locationLevel) {
        // A supported patch result is returned instead of a new request.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(locationLevel)}, this, patchRedirect, false, 7320, new Class[]{Context.class, Integer.TYPE}, LocationRequest.class);
        if (proxy.isSupport) {
            return (LocationRequest) proxy.result;
        }
        LocationRequest request = new BaiduLocationRequestImpl(context);
        // An interval of 0 keeps the scan span at the zero that createClientOption set.
        request.configure(locationLevel, 0);
        return request;
    }

    public LocationRequest createRequestWithSpan(Context context, @LocationConstants.LocationLevel int locationLevel, int spanMillisecord) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(locationLevel), new Integer(spanMillisecord)}, this, patchRedirect, false, 7321, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, LocationRequest.class);
        if (proxy.isSupport) {
            return (LocationRequest) proxy.result;
        }
        LocationRequest request = new BaiduLocationRequestImpl(context);
        // The span is passed unchanged to configure, so 5000 here leads to setScanSpan(5000) on
        // the option.
        request.configure(locationLevel, spanMillisecord);
        return request;
    }


}
