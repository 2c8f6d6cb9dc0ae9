/*
 * Rebuilds native libraries by running BSPatch.patchFast on each file in the local patch "lib"
 * directory together with the same-named armeabi-v7a entry of the installed APK. Results are
 * written into the app-private "lib/compose" directory. Preferences from LocalPatchCache record
 * each output's MD5 under its file name, so outputs that still hash the same are skipped. A
 * "so_load_result" flag, once set, makes later calls return true without touching any files.
 */
package com.evmeto.lib.huskar.core.so;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.base.bsdiff.BSPatch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.utils.DYMD5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoDiffCompose {
    public static PatchRedirect patch$Redirect;

    /**
     * Takes Object so the streams and the ZipFile share one close path; null is ignored and any
     * failure while closing is swallowed.
     */
    public static void closeQuietly(Object closeable) {
        if (closeable == null) {
            return;
        }

        try {
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            } else if (closeable instanceof ZipFile) {
                ((ZipFile) closeable).close();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns true when composition already succeeded earlier, or when every patch file was
     * composed or skipped this time. Returns false when application info is missing, an APK entry
     * is absent, or any step throws.
     */
    public static boolean load(Context context, PatchLoadCallback callback) {
        SharedPreferences preferences = LocalPatchCache.getSharedPreferences(context);
        boolean soLoadResult = preferences.getBoolean("so_load_result", false);
        if (soLoadResult) {
            callback.logNotify("SO_LOAD_RESULT == true", "line 28");
            return true;
        }

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            callback.logNotify("applicationInfo == null", "line 33");
            return false;
        }

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(applicationInfo.sourceDir);
            File file = new File(LocalPatchCache.PATCH_LOCAL_DEX_PATH, "lib");
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    long l = System.currentTimeMillis();
                    // The output keeps the patch file's name, so the MD5 key written after
                    // patching (output.getName()) is the same key read here (f.getName()).
                    File output = new File(context.getDir("lib", Context.MODE_PRIVATE), "compose/" + f.getName());
                    if (output.exists()) {
                        String oldMd5 = preferences.getString(f.getName(), "");
                        // already composed and unchanged
                        if (oldMd5.equals(DYMD5Utils.fileMd5(output))) {
                            continue;
                        }
                    } else {
                        output.getParentFile().mkdirs();
                    }

                    // Only the armeabi-v7a copy in the APK is looked up. A missing entry ends the
                    // run with false and leaves the flag unset, so the next call tries again;
                    // files composed before it keep their MD5 records and are skipped then.
                    ZipEntry entry = zipFile.getEntry("lib/armeabi-v7a/" + f.getName());
                    if (entry == null) {
                        return false;
                    }
                    InputStream diff = null;
                    FileInputStream input = null;
                    try {
                        diff = zipFile.getInputStream(entry);
                        input = new FileInputStream(f);
                        // The APK entry stream is passed first and the local patch file second;
                        // patchFast writes the combined result to output.
                        BSPatch.patchFast(diff, input, output);
                    } finally {
                        closeQuietly(diff);
                        closeQuietly(input);
                    }
                    // Stored only after patchFast returns, so a file whose patching threw is not
                    // recorded and is rebuilt on the next call.
                    preferences.edit().putString(output.getName(), DYMD5Utils.fileMd5(output)).apply();

                    callback.logNotify( "compose " + f.getPath() + " time = " + (System.currentTimeMillis() - l), "76");
                }
            }
        } catch (Throwable throwable) {
            callback.exceptionNotify(throwable, "SoDiffCompose load");
            return false;
        } finally {
            closeQuietly(zipFile);
        }

        callback.logNotify( "so compose true", "85");
        // Reached also when the patch "lib" directory does not exist, so that case counts as
        // success too.
        preferences.edit().putBoolean("so_load_result", true).apply();
        return true;
    }
}
