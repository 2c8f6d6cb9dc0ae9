/*
 * Adapts Baidu location callbacks to the library's LocationListener. onReceiveLocation reads the
 * result's type code, turns a successful fix into a Location through convertLocation, and
 * otherwise calls onLocateFail with an ErrorCode and a message. The wrapped listener is the only
 * per-instance state. removeListener clears it, and after that every callback returns early.
 * BaiduLocationRequestImpl creates a new wrapper for each request and registers it with its
 * LocationClient.
 */
package com.evmeto.lib.location.baidu;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationConstants;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.RemoveLocationListenerAction;

public class BaiduLocationListenerImpl implements BDLocationListener, RemoveLocationListenerAction {

    public static PatchRedirect patchRedirect;
    /**
     * Set to null by removeListener, so onReceiveLocation checks it before each use.
     */
    public LocationListener listener;

    public BaiduLocationListenerImpl(LocationListener listener) {
        this.listener = listener;
    }

    private Location convertLocation(BDLocation bdLocation) {
        // When PatchProxy.proxy reports isSupport, its result is returned instead and the
        // conversion below does not run.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bdLocation}, this, patchRedirect, false, 7314, new Class[]{BDLocation.class}, Location.class);
        if (proxy.isSupport) {
            return (Location) proxy.result;
        }
        // Each setter returns the same Location, so the chain fills one object with every field
        // Location holds.
        return new Location().setCityCode(bdLocation.getCityCode())
                .setCity(bdLocation.getCity())
                .setDistrict(bdLocation.getDistrict())
                .setLatitude(bdLocation.getLatitude())
                .setLongitude(bdLocation.getLongitude())
                .setStreet(bdLocation.getStreet())
                .setProvince(bdLocation.getProvince())
                .setAddressStr(bdLocation.getAddrStr());
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null listener or a null result drops the callback, so neither onLocateSuccess nor
        // onLocateFail is called.
        if (PatchProxy.proxy(new Object[]{bdLocation}, this, patchRedirect, false, 7313, new Class[]{BDLocation.class}, Void.TYPE).isSupport || listener == null || bdLocation == null) {
            return;
        }

        // 定位结果类型：61 和 161 为成功，其余为失败
        int errorCode = bdLocation.getLocType();
        // Codes 62, 63 and 167 each map to their own ErrorCode, with the code itself put before a
        // comma at the start of the message.
        switch (errorCode) {
            case 61:
            case 161:
                listener.onLocateSuccess(convertLocation(bdLocation));
                break;
            case 62:
                listener.onLocateFail(LocationConstants.ErrorCode.ERROR_NO_PERMISSION, errorCode + ",请到系统设置中，允许示例应用访问您的定位信息");
                break;
            case 63:
                listener.onLocateFail(LocationConstants.ErrorCode.ERROR_NETWORK_UNAVAILABLE, errorCode + ",网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位");
                break;
            case 167:
                listener.onLocateFail(LocationConstants.ErrorCode.ERROR_THIRD_PARTY_SERVER_EXCEPTION, errorCode + ",服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位");
                break;
            default:
                // Any code not listed above becomes ERROR_UNKNOWN, with the code appended at the
                // end of the message.
                listener.onLocateFail(LocationConstants.ErrorCode.ERROR_UNKNOWN, "未知错误,请查询sdk文档，错误类型：" + errorCode);
                break;
        }
    }

    @Override
    public void removeListener(LocationListener listener) {
        // The argument is ignored, and the stored listener is cleared whichever listener is
        // passed.
        this.listener = null;
    }
}
