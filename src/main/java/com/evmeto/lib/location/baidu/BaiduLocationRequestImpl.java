/*
 * Drives one Baidu LocationClient for a LocationListener. configure sets client options for a
 * level and scan span. requestLocation checks the OS version, the permission flag and the network,
 * then registers a fresh BaiduLocationListenerImpl and starts the client. removeListener detaches
 * the wrapper, stops the client and drops it. Because removeListener nulls locationClient, an
 * instance works only until then: after it, requestLocation returns false and configure does
 * nothing.
 */
package com.evmeto.lib.location.baidu;

import android.content.Context;
import android.os.Build;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.location.core.LocationConstants;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.utils.DYNetUtils;

public class BaiduLocationRequestImpl extends LocationRequest {

    public static PatchRedirect patchRedirect;
    public LocationClient locationClient;
    public BaiduLocationListenerImpl listenerImpl;

    /**
     * Leaves locationClient null, so requestLocation returns false and configure has no effect.
     */
    public BaiduLocationRequestImpl() {
    }

    public BaiduLocationRequestImpl(Context context) {
        locationClient = new LocationClient(context.getApplicationContext());
    }

    @Override
    public boolean requestLocation(LocationListener listener) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 7317, new Class[]{LocationListener.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }

        if (locationClient == null) {
            return false;
        }
        // True only below Android M while permissionChecked is false. For example, on API 22 with
        // the flag unset the request fails as network-unavailable even when the network is up.
        boolean isLowOsVersionAndNoPermission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !LocationConstants.permissionChecked);

        StepLog.logMessage("Location", "isLowOsVersionAndNoPermission:" + isLowOsVersionAndNoPermission);
        StepLog.logMessage("Location", "sCheckedPermisssion:" + LocationConstants.permissionChecked);

        if (!isLowOsVersionAndNoPermission && DYNetUtils.isNetworkAvailable()) {
            // Each call unregisters and replaces listenerImpl, so only the most recent wrapper
            // stays registered.
            if (listenerImpl != null) {
                locationClient.unRegisterLocationListener(listenerImpl);
            }
            listenerImpl = new BaiduLocationListenerImpl(listener);
            locationClient.registerLocationListener(listenerImpl);
            locationClient.start();
        } else if (listener != null) {
            listener.onLocateFail(LocationConstants.ErrorCode.ERROR_NETWORK_UNAVAILABLE, "网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位");
        }
        // Returns true even after the failure branch, because failures reach the caller through
        // the listener. False only means there is no client.
        return true;
    }

    @Override
    public void removeListener(LocationListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 7315, new Class[]{LocationListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Clearing the wrapper's listener first means any later callback on this wrapper returns
        // without notifying anyone.
        if (listenerImpl != null) {
            listenerImpl.removeListener(listener);
        }
        if (locationClient != null && listenerImpl != null) {
            locationClient.unRegisterLocationListener(listenerImpl);
            locationClient.stop();
        }
        // Set to null in every case, which ends use of this instance for requests and
        // configuration.
        locationClient = null;
    }

    @Override
    public void configure(@LocationConstants.LocationLevel int level, long interval) {
        if (PatchProxy.proxy(new Object[]{new Integer(level), new Long(interval)}, this, patchRedirect, false, 7316, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (locationClient != null) {
            LocationClientOption option = BaiduLocationUtils.createClientOption(level);
            // Replaces the zero scan span that createClientOption set. The long interval is
            // narrowed to int here.
            option.setScanSpan((int) interval);
            locationClient.setLocOption(option);
        }
    }

}
