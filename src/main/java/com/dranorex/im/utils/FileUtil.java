package com.dranorex.im.utils;

import java.io.File;

/**
 * File helpers of the IM module.
 */
public class FileUtil {

    /** Size in bytes of the file at path, 0 when it does not exist. */
    public static long getFileSize(String path) {
        if (path == null || path.length() == 0) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
