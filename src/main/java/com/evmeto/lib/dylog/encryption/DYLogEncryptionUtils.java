/*
 * Holds process-wide logging settings in mutable static fields: a platform name string and a
 * server type kept as an int flag, read through getters and replaced through setters.
 */
package com.evmeto.lib.dylog.encryption;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYLogEncryptionUtils {
    public static PatchRedirect patchRedirect;

    public static String platformName = "android1";
    public static final int ENCRYPTION_VERSION = 1;
    public static String platform = "android";
    public static int serverType = 0;

    public static String getPlatformName() {
        return platformName;
    }
    

    public static int getServerType() {
        return serverType;
    }

    public static void setPlatformName(String platformName) {
        DYLogEncryptionUtils.platformName = platformName;
    }


    /**
     * Maps the enum onto the int that getServerType returns: SERVERTYPE_RELEASE gives 0, and any
     * other argument, including SSERVERTYPE_TEST or null, gives 1. The field starts at 0, so
     * release is the value until this is called.
     */
    public static void setServerType(ServerType serverType) {
        if (ServerType.SERVERTYPE_RELEASE == serverType) {
            DYLogEncryptionUtils.serverType = 0;
        } else {
            DYLogEncryptionUtils.serverType = 1;
        }
    }


    public enum ServerType {
        //线上
        SERVERTYPE_RELEASE,
        //测试
        SSERVERTYPE_TEST;

        public static PatchRedirect patch$Redirect;
    }
}
