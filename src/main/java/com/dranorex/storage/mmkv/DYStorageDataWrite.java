/*
 * DiskCache.Writer that converts the entry with DataConvert.toBean and writes fastjson's text of
 * it as UTF-8 into the given file. It returns false on null input or any exception, which makes
 * FileDiskCache.put discard the temp file.
 */
package com.dranorex.storage.mmkv;

import com.alibaba.fastjson.JSON;
import com.dranorex.storage.DYStorageDataProtocol;
import com.dranorex.storage.file.DiskCache;
import com.dranorex.storage.util.DataConvert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes one entry to its cache file as the JSON of its stored bean (maxAge made absolute).
 */
public class DYStorageDataWrite implements DiskCache.Writer {
    private final DYStorageDataProtocol dataProtocol;

    public DYStorageDataWrite(DYStorageDataProtocol dataProtocol) {
        this.dataProtocol = dataProtocol;
    }

    @Override
    public boolean write(File file) {
        // A false result here makes put delete the temp file and keep the existing cache file.
        if (dataProtocol == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(JSON.toJSONString(DataConvert.toBean(dataProtocol)).getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Close errors are ignored, so a write that already returned true stays true.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
