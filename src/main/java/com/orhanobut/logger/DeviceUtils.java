/*
 * Picks the root directory for app files: external storage when it is mounted, otherwise the
 * system download cache directory.
 */
package com.orhanobut.logger;

import android.os.Environment;

import java.io.File;

public class DeviceUtils {
    public final static String uuidKey = "device_info_uuid";
    public final static String md5UuidKey = "device_md5_info_uuid";
    public final static String infoKey = "device_info";

    public static String getStoragePath() {
        boolean sdCardExist = Environment
                .getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
        File dir = null;
        // The check is exact string equality with MEDIA_MOUNTED, so a read-only mount also falls
        // back to the download cache.
        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = Environment.getDownloadCacheDirectory();
        }
        return dir.toString();
    }
}
