/*
 * Builds a Baidu LocationClientOption for each LocationLevel. Every branch sets high-accuracy
 * mode, the same coordinate type string, a scan span of 0, and the same direction, notify,
 * kill-process and cache-exception flags. The levels differ only in how much address data they
 * request, and each level adds to the one before. BaiduLocationRequestImpl.configure calls this
 * method and then overwrites the scan span with its own interval.
 */
package com.evmeto.lib.location.baidu;

import com.baidu.location.LocationClientOption;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.location.core.LocationConstants;

public class BaiduLocationUtils {

    public static PatchRedirect patchRedirect;

    public static LocationClientOption createClientOption(@LocationConstants.LocationLevel int level) {
        // Static method, so PatchProxy receives null instead of this. A supported patch returns
        // its own option in place of the one built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(level)}, null, patchRedirect, true, 7318, new Class[]{Integer.TYPE}, LocationClientOption.class);
        if (proxy.isSupport) {
            return (LocationClientOption) proxy.result;
        }
        LocationClientOption option = new LocationClientOption();

        switch (level) {
            // Requests coordinates only and turns on no address data.
            case LocationConstants.LocationLevel.LEVEL_GEO:
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("bd09ll");
                // This zero is overwritten by configure with the interval the factory passes,
                // which is 0 for createRequest.
                option.setScanSpan(0);
                option.setNeedDeviceDirect(false);
                option.setLocationNotify(false);
                option.setIgnoreKillProcess(true);
                option.SetIgnoreCacheException(false);
                break;
            // Same as the geo level plus the address request, which supplies city, district,
            // street and the other fields that convertLocation copies.
            case LocationConstants.LocationLevel.LEVEL_NAME:
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("bd09ll");
                option.setScanSpan(0);
                option.setIsNeedAddress(true);
                option.setNeedDeviceDirect(false);
                option.setLocationNotify(false);
                option.setIgnoreKillProcess(true);
                option.SetIgnoreCacheException(false);
                break;
            // Adds the location description on top of the name-level address request.
            case LocationConstants.LocationLevel.LEVEL_ADMIN_AREA:
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("bd09ll");
                option.setScanSpan(0);
                option.setIsNeedAddress(true);
                option.setIsNeedLocationDescribe(true);
                option.setNeedDeviceDirect(false);
                option.setLocationNotify(false);
                option.setIgnoreKillProcess(true);
                option.SetIgnoreCacheException(false);
                break;
            // Covers LEVEL_POI and any unlisted value, such as 0 or 7. It adds the POI list to the
            // admin-area settings.
            default:
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("bd09ll");
                option.setScanSpan(0);
                option.setIsNeedAddress(true);
                option.setNeedDeviceDirect(false);
                option.setLocationNotify(false);
                option.setIgnoreKillProcess(true);
                option.setIsNeedLocationDescribe(true);
                option.setIsNeedLocationPoiList(true);
                option.SetIgnoreCacheException(false);
        }

        return option;
    }
}
