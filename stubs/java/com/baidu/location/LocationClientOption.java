// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), written from the project's calls.
// The project sets the options through the SDK's short (obfuscated) method names; they are kept
// here and only recorded.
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
    public void A(LocationMode mode) {
        locationMode = mode;
    }

    /** Coordinate type, e.g. "bd09ll". */
    public void t(String type) {
        coorType = type;
    }

    /** Scan interval in milliseconds. */
    public void I(int span) {
        scanSpan = span;
    }

    public void a(boolean on) {
        switches.put("a", on);
    }

    public void v(boolean on) {
        switches.put("v", on);
    }

    public void w(boolean on) {
        switches.put("w", on);
    }

    public void y(boolean on) {
        switches.put("y", on);
    }

    public void z(boolean on) {
        switches.put("z", on);
    }

    public void B(boolean on) {
        switches.put("B", on);
    }

    public void C(boolean on) {
        switches.put("C", on);
    }
}
