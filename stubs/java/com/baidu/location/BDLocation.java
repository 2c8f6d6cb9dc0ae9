// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), written from the project's calls.
// The getters carry the SDK's public names.
package com.baidu.location;

/**
 * One location result. getLocType() is the result type (61 GPS fix, 161 network fix, 62 no permission,
 * 63 network error, 167 server failure); the other getters give the position and address parts.
 */
public class BDLocation {
    private int locType;
    private double latitude;
    private double longitude;
    private String cityCode;
    private String city;
    private String district;
    private String street;
    private String province;
    private String addrStr;

    public BDLocation() {
    }

    public BDLocation(int locType, double latitude, double longitude, String province, String city, String cityCode, String district, String street, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
    }

    /** Result type. */
    public int getLocType() {
        return locType;
    }

    /** Latitude. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitude. */
    public double getLongitude() {
        return longitude;
    }

    /** City code. */
    public String getCityCode() {
        return cityCode;
    }

    /** City. */
    public String getCity() {
        return city;
    }

    /** District. */
    public String getDistrict() {
        return district;
    }

    /** Street. */
    public String getStreet() {
        return street;
    }

    /** Province. */
    public String getProvince() {
        return province;
    }

    /** Full address text. */
    public String getAddrStr() {
        return addrStr;
    }
}
