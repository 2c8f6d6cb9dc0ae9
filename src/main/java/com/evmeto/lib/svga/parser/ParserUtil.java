/*
 * Static helpers for an on-disk cache of SVGA files and for creating a configurable downloader. A
 * cache key is the lowercase MD5 hex of a URL string, and saveFile and deleteFile both map a key
 * to <key>.svga inside SVGAConfig.SVGACacheDir, so the same key always addresses the same file in
 * both. readAsBytes collects a stream into a byte array, the form saveFile takes. getNewDownloader
 * builds the DownLoader named by SVGAConfig.DownLoaderClassName. Most failures are logged through
 * StepLog and turned into a null result or no action instead of being thrown.
 */
package com.evmeto.lib.svga.parser;

import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.svga.util.SVGAConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public class ParserUtil {
    public static PatchRedirect patch$Redirect;

    /**
     * Removes <cacheKey>.svga from the cache directory if it is there; a missing directory or file
     * is a no-op, and unlike saveFile this never creates the directory. The result of delete is
     * not checked, and exceptions are only logged.
     */
    public static void deleteFile(String cacheKey) {
        if (!PatchProxy.proxy(new Object[]{cacheKey}, null, patch$Redirect, true, 7354, new Class[]{String.class}, Void.TYPE).isSupport) {
            try {
                File file = new File(SVGAConfig.SVGACacheDir);
                if (!file.exists()) {
                    return;
                }
                File svgaFile = new File(file, cacheKey + ".svga");
                if (svgaFile.exists()) {
                    svgaFile.delete();
                }
            } catch (Exception e) {
                StepLog.logMessage(SVGAConfig.TAG, e.toString());
            }
        }
    }

    public static DownLoader getNewDownloader() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 7356, new Class[0], DownLoader.class);
        if (proxy.isSupport) {
            return (DownLoader) proxy.result;
        }
        // A null or empty class name means no downloader is configured, so null is returned
        // without any reflection.
        if (TextUtils.isEmpty(SVGAConfig.DownLoaderClassName)) {
            return null;
        }
        try {
            // The class is loaded by name and built through its accessible no-argument
            // constructor. Any failure returns null after logging, including a class that does not
            // implement DownLoader, whose ClassCastException is caught here.
            return (DownLoader) Class.forName(SVGAConfig.DownLoaderClassName).newInstance();
        } catch (Exception e) {
            StepLog.logMessage(SVGAConfig.TAG, e.toString());
            return null;
        }
    }

    /**
     * Reads the stream to its end in 2048-byte chunks and does not close it. An IOException stops
     * reading and returns null, so a truncated body is never returned as complete.
     */
    public static byte[] readAsBytes(InputStream inputStream) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, patch$Redirect, true, 7355, new Class[]{InputStream.class}, byte[].class);
        if (proxy.isSupport) {
            return (byte[]) proxy.result;
        }
        // Only each read's count is copied, not the whole buffer, so a 5000-byte stream adds 2048,
        // 2048 and then exactly 904 bytes.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            StepLog.logMessage(SVGAConfig.TAG, e.toString());
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Writes bytes to <cacheKey>.svga in the cache directory, creating the directory first and
     * deleting any existing file so the old content is replaced rather than appended to.
     */
    public static void saveFile(String cacheKey, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        if (!PatchProxy.proxy(new Object[]{cacheKey, bytes}, null, patch$Redirect, true, 7353, new Class[]{String.class, byte[].class}, Void.TYPE).isSupport) {
            try {
                try {
                    File file = new File(SVGAConfig.SVGACacheDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File svgaFile = new File(file, cacheKey + ".svga");
                    if (svgaFile.exists()) {
                        svgaFile.delete();
                    }
                    svgaFile.createNewFile();
                    fileOutputStream = new FileOutputStream(svgaFile);
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                    // An empty array leaves a zero-length file, which is deleted here so no empty
                    // entry stays in the cache.
                    if (svgaFile.length() == 0) {
                        svgaFile.delete();
                    }
                    if (SVGAConfig.isDebug) {
                        Log.i(SVGAConfig.TAG, "save the svga file: " + svgaFile.getAbsolutePath());
                    }
                    // The stream is closed on this success path. The Exception branch below closes
                    // it the same way, and the outer Throwable branch closes it and then rethrows
                    // whatever the inner catch did not handle, such as an Error.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            StepLog.logMessage(SVGAConfig.TAG, e.toString());
                        }
                    }
                } catch (Exception e) {
                    StepLog.logMessage(SVGAConfig.TAG, e.toString());
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException closeException) {
                            StepLog.logMessage(SVGAConfig.TAG, closeException.toString());
                        }
                    }
                }
            } catch (Throwable th) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        StepLog.logMessage(SVGAConfig.TAG, e.toString());
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 string. The 16 digest bytes give 32 characters.
     * Returns null if hashing fails, which includes a null text, because the NullPointerException
     * is caught.
     */
    public static String cacheKey(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, patch$Redirect, true, 7352, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(text.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            if (digest != null) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    // %02x on a Byte prints its unsigned value padded to two digits, so -1 becomes
                    // ff and 10 becomes 0a.
                    stringBuffer.append(String.format("%02x", new Byte(digest[i])));
                }
                return stringBuffer.toString();
            }
        } catch (Exception e) {
            StepLog.logMessage(SVGAConfig.TAG, e.toString());
        }
        return null;
    }

    /**
     * Keys a URL by its full string form, so URLs that differ in any character, including the
     * query, get different keys. A null url throws NullPointerException here instead of returning
     * null, because url.toString() runs outside the String overload's catch.
     */
    public static String cacheKey(URL url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patch$Redirect, true, 7351, new Class[]{URL.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return cacheKey(url.toString());
    }
}
