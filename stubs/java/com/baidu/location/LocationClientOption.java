// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), written from the project's calls.
// The setters carry the SDK's public names; the options are only recorded.
package com.baidu.location;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Options of a location request: mode, coordinate type, scan interval and a set of on/off
 * switches, recorded as given.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    public LocationMode locationMode;
    public String coorType;
    /** Interval in milliseconds between results; 0 asks for one result. */
    public int scanSpan;
    /** The on/off switches by the name of the call that set them. */
    public final Map<String, Boolean> switches = new LinkedHashMap<>();

    /** Location mode. */
    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** Coordinate type, e.g. "bd09ll". */
    public void setCoorType(String type) {
        coorType = type;
    }

    /** Scan interval in milliseconds. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void SetIgnoreCacheException(boolean on) {
        switches.put("SetIgnoreCacheException", on);
    }

    public void setIgnoreKillProcess(boolean on) {
        switches.put("setIgnoreKillProcess", on);
    }

    public void setIsNeedAddress(boolean on) {
        switches.put("setIsNeedAddress", on);
    }

    public void setIsNeedLocationDescribe(boolean on) {
        switches.put("setIsNeedLocationDescribe", on);
    }

    public void setIsNeedLocationPoiList(boolean on) {
        switches.put("setIsNeedLocationPoiList", on);
    }

    public void setLocationNotify(boolean on) {
        switches.put("setLocationNotify", on);
    }

    public void setNeedDeviceDirect(boolean on) {
        switches.put("setNeedDeviceDirect", on);
    }
}
