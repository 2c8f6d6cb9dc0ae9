/*
 * Builds zip archives of log files with java.util.zip: zipRecentLogs takes recent .xlog files from
 * one folder, oldest first, and zipFiles packs a given list of paths. Both copy each file in
 * 1024-byte chunks into a ZipOutputStream closed in a finally block, and each input stream is
 * closed in its own finally. Either method returns early, writing nothing, when PatchProxy.proxy
 * reports isSupport.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * @Desc 压缩工具类
 */
public class ZipUtils {
    public static PatchRedirect patchRedirect;
    /**
     * Equals 432,000,000 ms; the product stays below Integer.MAX_VALUE, so the int arithmetic does
     * not overflow before it widens to long.
     */
    public static final long MAX_LOG_AGE_MS = 1000 * 3600 * 24 * 5;//只压缩5天内的日志 1000毫秒 * 3600秒 * 24小时 * 5天

    //压缩指定目录下最近5天内的.xlog文件，按修改时间排序后跳过最早的count个
    public static void zipRecentLogs(File folder, File output, int count) throws IOException {
        if (PatchProxy.proxy(new Object[]{folder, output, new Integer(count)}, null, patchRedirect, true, 676, new Class[]{File.class, File.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A path that is not a directory returns before the output stream is opened, so no zip
        // file is created for it.
        if (!folder.isDirectory())
            return;
        // 压缩流
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(output));
        try {
        // 循环读取目录文件
        int MAX_RECENT_FILE_COUNT = count;
        File[] files = folder.listFiles();
        // Sorts ascending by lastModified, so the oldest files come first and are the ones the
        // count skips.
        Arrays.sort(files, new Comparator() {
            public static PatchRedirect patchRedirect;

            public int compareByModified(File left, File right) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{left, right}, this, patchRedirect, false, 674, new Class[]{File.class, File.class}, Integer.TYPE);
                if (result.isSupport) {
                    return ((Integer) result.result).intValue();
                }
                return Long.compare(left.lastModified(), right.lastModified());
            }


            @Override
            public int compare(Object p1, Object p2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{p1, p2}, this, patchRedirect, false, 675, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (result.isSupport) {
                    return ((Integer) result.result).intValue();
                }
                return compareByModified((File) p1, (File) p2);
            }
        });

        for (File file : files) {
            if (!file.isFile())
                continue;
            // A file whose modification time lies in the future gets a negative age and is still
            // included.
            long age = System.currentTimeMillis() - file.lastModified();
            if (age < MAX_LOG_AGE_MS) {//只压缩最近五天以内的文件
                // The name check runs first, so only recent .xlog files use up the counter.
                // Example with count 2 and recent logs a, b, c from oldest: the counter drops to 1
                // for a and 0 for b, both skipped, then to -1 for c, which is zipped; a count of 0
                // or less zips every one.
                if (file.getName().endsWith(".xlog") && --MAX_RECENT_FILE_COUNT < 0) {
                    byte[] buf = new byte[1024];
                    int len;
                    //将文件读入到输入流中
                    InputStream is = new FileInputStream(file);
                    try {
                    // Entries use the bare file name; names from one folder cannot repeat, so no
                    // duplicate entry arises here.
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    //读取流
                    while ((len = is.read(buf)) != -1) {
                        zos.write(buf, 0, len);
                    }
                    } finally {
                    is.close();
                    }
                }
            }
        }
        } finally {
        zos.close();
        }
    }

    //压缩指定文件列表
    public static void zipFiles(List<String> files, File zipFile) throws IOException {
        if (PatchProxy.proxy(new Object[]{files, zipFile}, null, patchRedirect, true, 677, new Class[]{List.class, File.class}, Void.TYPE).isSupport) {
            return;
        }
        // 压缩流
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        // Holds the entry names already written, so a later file with the same name takes its
        // path-based name instead.
        Set<String> names = new HashSet<>();
        try {
        for (String filePath : files) {
            File file = new File(filePath);
            // Missing paths and directories are skipped silently; if none remain, the result is an
            // empty zip.
            if (!file.exists() || !file.isFile()) {
                continue;
            }
            byte[] buf = new byte[1024];
            int len;
            //将文件读入到输入流中
            InputStream is = new FileInputStream(file);
            // Example: /a/log.txt then /b/log.txt give the entries log.txt and a/b-free path
            // b/log.txt.
            try {
            // Entries use the file name; a name already in the zip uses the file's path (without the
            // leading "/"), so files of the same name from different folders are all kept.
            zos.putNextEntry(new ZipEntry(names.add(file.getName()) ? file.getName() : file.getAbsolutePath().substring(1)));
            //读取流
            while ((len = is.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            } finally {
            is.close();
            }
        }
        } finally {
        zos.close();
        }
    }
}
