/*
 * Sums the byte lengths of all plain files beneath a directory, recursing into each subdirectory.
 */
package com.evmeto.lib.image.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;

public class FileUtils {
    public static PatchRedirect patchRedirect;

    public static long getDirectorySize(final File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 10947, new Class[]{File.class}, Long.TYPE);
        if (proxyResult.isSupport) {
            return ((Long) proxyResult.result).longValue();
        }
        // 遍历此目录下的所有文件
        long size = 0L;
        try {
            // listFiles yields null when the path is not a readable directory; the resulting
            // NullPointerException is caught, so such input gives 0, and a failure midway returns
            // the partial sum.
            for (File fileList : file.listFiles()) {
                // 如果是文件夹，递归调用本方法，否则把长度加起来
                size += fileList.isDirectory() ? getDirectorySize(fileList) : fileList.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
