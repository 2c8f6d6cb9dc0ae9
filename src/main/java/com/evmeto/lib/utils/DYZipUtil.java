/*
 * Extracts the zip at sourcePath into destPath, reading entries one at a time from a
 * ZipInputStream and copying each file in 1024-byte chunks. An entry whose canonical target path
 * does not start with the destination's canonical path plus a separator is skipped. Directory
 * entries are created with mkdirs; file entries get their parent directories made first. Nothing
 * is extracted when either path is null or empty, or when the PatchProxy.proxy result has
 * isSupport set. I/O errors propagate to the caller after the input stream is closed in the
 * finally block.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩zip包文件
 */
public class DYZipUtil {
    public static PatchRedirect patchRedirect;
    public DYZipUtil() {
    }

    public static void unzip(String sourcePath, String destPath) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourcePath, destPath}, null, patchRedirect, true, 5849, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        } else if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(destPath)) {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(sourcePath));
            try {
            // 用于校验条目不会解压到目标目录之外
            String destCanonicalPath = new File(destPath).getCanonicalPath() + File.separator;

            // The loop ends only when getNextEntry returns null or an exception is thrown.
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    zipInputStream.close();
                    return;
                }

                String entryName = entry.getName();
                int readLength = 0;
                FileOutputStream outputStream;
                if (entry.isDirectory()) {
                    // Drops the last character, which is the trailing "/" of a directory entry;
                    // for example, "img/" becomes "img".
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File dir = new File(destPath + File.separator + entryName);
                    // Example: with destPath "/data/out", the entry "../x/" resolves to "/data/x",
                    // which lacks the "/data/out/" prefix and is skipped. The trailing separator
                    // also keeps a sibling such as "/data/outside" from matching.
                    if (!dir.getCanonicalPath().startsWith(destCanonicalPath)) {
                        continue;
                    }
                    dir.mkdirs();
                } else {
                    File file = new File(destPath + File.separator + entryName);
                    if (!file.getCanonicalPath().startsWith(destCanonicalPath)) {
                        continue;
                    }
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    // createNewFile does not fail on an existing file, and FileOutputStream then
                    // truncates it, so an existing file is overwritten.
                    file.createNewFile();
                    outputStream = new FileOutputStream(file);
                    try {
                    byte[] buffer = new byte[1024];

                    // read returns -1 at the end of the current entry, not the end of the archive,
                    // so each file gets only its own bytes.
                    while ((readLength = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, readLength);
                        outputStream.flush();
                    }

                    } finally {
                        outputStream.close();
                    }
                }
            }
            } finally {
                zipInputStream.close();
            }
        }
    }
}
