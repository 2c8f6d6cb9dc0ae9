/*
 * Shared constants for the location library: integer error codes passed to onLocateFail, location
 * levels used by configure, and one static permission flag.
 */
package com.evmeto.lib.location.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class LocationConstants {

    public static PatchRedirect patchRedirect;

    /**
     * Defaults to false. requestLocation reads it below Android M and, when it is false, fails
     * early.
     */
    public static boolean permissionChecked;

    public @interface ErrorCode {
        int ERROR_NO_PERMISSION = 1;
        int ERROR_NETWORK_UNAVAILABLE = 2;
        int ERROR_THIRD_PARTY_SERVER_EXCEPTION = 3;
        int ERROR_GPS_MODE_UNAVAILABLE = 4;
        int ERROR_UNKNOWN = 5;
        PatchRedirect patchRedirect = null;
    }

    public @interface LocationLevel {
        int LEVEL_GEO = 1;
        int LEVEL_NAME = 2;
        int LEVEL_ADMIN_AREA = 3;
        int LEVEL_POI = 4;
        PatchRedirect patchRedirect = null;
    }
}
