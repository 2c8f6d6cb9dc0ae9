/*
 * Turns the device's last known location into an integer region code. It reverse-geocodes the
 * location and looks up the address's admin area in a fixed table of names and codes. getLocation
 * first checks the location permissions and the LocationManager. It then tries the network
 * provider's cached fix and, if that yields no code, the GPS provider's. The result is -1 when a
 * permission, the LocationManager, a fix, a geocoder address or a table entry is missing, or when
 * an exception is caught.
 */
package com.evmeto.lib.hawkeye;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.hawkeye.probe.ProbeLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationList {
    public static PatchRedirect patch$Redirect;

    /**
     * Keyed by the exact admin-area string a Geocoder Address reports. A different spelling or a
     * null admin area finds nothing, so the network lookup leaves the result at -1.
     */
    public static final Map<String, Integer> locations = new HashMap<>();

    static {
        locations.put("北京市", 11);
        locations.put("天津市", 12);
        locations.put("河北省", 13);
        locations.put("山西省", 14);
        locations.put("内蒙古自治区", 15);
        locations.put("辽宁省", 21);
        locations.put("吉林省", 22);
        locations.put("黑龙江省", 23);
        locations.put("上海市", 31);
        locations.put("江苏省", 32);
        locations.put("浙江省", 33);
        locations.put("安徽省", 34);
        locations.put("福建省", 35);
        locations.put("江西省", 36);
        locations.put("山东省", 37);
        locations.put("河南省", 41);
        locations.put("湖北省", 42);
        locations.put("湖南省", 43);
        locations.put("广东省", 44);
        locations.put("广西壮族自治区", 45);
        locations.put("海南省", 46);
        locations.put("重庆市", 50);
        locations.put("四川省", 51);
        locations.put("贵州省", 52);
        locations.put("云南省", 53);
        locations.put("西藏自治区", 54);
        locations.put("陕西省", 61);
        locations.put("甘肃省", 62);
        locations.put("青海省", 63);
        locations.put("宁夏回族自治区", 64);
        locations.put("新疆维吾尔自治区", 65);
        locations.put("台湾省", 71);
        locations.put("香港特别行政区", 81);
        locations.put("澳门特别行政区", 82);
    }

    /**
     * Runs synchronously on the caller's thread, including both Geocoder lookups, and reads only
     * cached fixes. It never requests a fresh location.
     */
    public static int getLocation() {
        PatchRedirect patchRedirect = LocationList.patch$Redirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8650, new Class[0], Integer.TYPE);
        // When the patch proxy reports support, its result replaces the whole method body.
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Holding either permission alone is enough to continue.
        if (ContextCompat.checkSelfPermission(DYEnvConfig.application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DYEnvConfig.application, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ProbeLog.i("没有位置权限");
            return -1;
        }
        LocationManager locationManager = (LocationManager) DYEnvConfig.application.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            ProbeLog.i("locationManager == null");
            return -1;
        }
        // -1 is the not-found value. Only a table hit on the network path changes it before the
        // final return.
        int i = -1;
        try {
            // getLastKnownLocation returns null if this provider has no cached fix, and then this
            // step is skipped.
            Location lastKnownLocation = locationManager.getLastKnownLocation("network");
            if (lastKnownLocation != null) {
                double longitude = lastKnownLocation.getLongitude();
                double latitude = lastKnownLocation.getLatitude();
                // Asks for at most one address, and only its admin area is used.
                List<Address> addresses = new Geocoder(DYEnvConfig.application).getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String adminArea = address.getAdminArea();
                    // Example: an address whose admin area is 北京市 maps to 11, so i becomes 11 and
                    // the GPS step below is skipped.
                    Integer code = locations.get(adminArea);
                    if (code != null) {
                        i = code.intValue();
                    }
                }
            }
            // Fall back to the GPS provider when the network location gave no result
            if (i == 0 || i == -1) {
                // A code found on this path is returned at once, without going through i.
                Location gpsLocation = locationManager.getLastKnownLocation("gps");
                if (gpsLocation != null) {
                    double gpsLongitude = gpsLocation.getLongitude();
                    double gpsLatitude = gpsLocation.getLatitude();
                    List<Address> gpsAddresses = new Geocoder(DYEnvConfig.application).getFromLocation(gpsLatitude, gpsLongitude, 1);
                    if (gpsAddresses != null && gpsAddresses.size() > 0) {
                        Address gpsAddress = gpsAddresses.get(0);
                        String gpsAdminArea = gpsAddress.getAdminArea();
                        Integer gpsCode = locations.get(gpsAdminArea);
                        return gpsCode.intValue();
                    }
                }
            }
        } catch (Exception e) {
            // Nothing can throw after i is set on the network path, so any exception reaching here
            // leaves i at -1 and the method returns -1.
            ProbeLog.i("getLocation exception " + e.getMessage());
        }
        return i;
    }
}
