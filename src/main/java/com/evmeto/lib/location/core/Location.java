/*
 * Holds one location result as plain coordinates and address strings. BaiduLocationListenerImpl
 * fills it through the setters and hands it to LocationListener.onLocateSuccess. Each setter
 * returns the same instance, so calls can be chained. The fields are public, so they can also be
 * read or written directly. Strings stay null and coordinates stay 0.0 until they are set.
 */
package com.evmeto.lib.location.core;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class Location {

    public static PatchRedirect patchRedirect;
    /**
     * Copied unchanged from the SDK result, in the coordinate type that BaiduLocationUtils
     * requested.
     */
    public double latitude;
    public double longitude;
    public String city;
    public String street;
    public String district;
    public String cityCode;
    public String province;
    /**
     * Filled from the SDK's getAddrStr in convertLocation.
     */
    public String addressStr;

    public String getAddressStr() {
        return addressStr;
    }


    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    public String getProvince() {
        return province;
    }


    public String getStreet() {
        return street;
    }

    /**
     * Each setter assigns its field and returns this. For example, new
     * Location().setCity(a).setStreet(b) yields one object with both fields set.
     */
    public Location setAddressStr(String addressStr) {
        this.addressStr = addressStr;
        return this;
    }

    public Location setCity(String city) {
        this.city = city;
        return this;
    }

    public Location setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public Location setDistrict(String district) {
        this.district = district;
        return this;
    }


    public Location setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Location setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public Location setProvince(String province) {
        this.province = province;
        return this;
    }


    public Location setStreet(String street) {
        this.street = street;
        return this;
    }


    @Override
    public String toString() {
        // A supported patch result replaces the string built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7319, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Unset strings print as null inside the quotes, as in city='null', and unset coordinates
        // print as 0.0.
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", city='" + city + '\'' +
                ", street='" + street + '\'' +
                ", district='" + district + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", province='" + province + '\'' +
                ", addressStr='" + addressStr + '\'' +
                '}';
    }

}
