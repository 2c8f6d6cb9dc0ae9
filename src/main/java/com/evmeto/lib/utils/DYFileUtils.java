/*
 * Static file-system helpers for an Android app: reading assets and files into bytes or UTF-8
 * strings, writing strings, recursive deletion and size counting, encoding bitmaps to files, and
 * resolving a tree of named folders. Most folder getters build on getAppDir, which picks the
 * internal cache dir below Lollipop and the external files dir otherwise, and appends appDirName.
 * When getAppDir creates that folder it submits a task that writes a .nomedia file. Getters under
 * getAppDir create their folder only when isStorageWritable holds, meaning both storage
 * permissions are granted and external storage is mounted; other getters sit under
 * getInternalFilesDir or the public DCIM folder. Nearly every method first calls PatchProxy.proxy
 * with its arguments, a fixed id and its signature, and returns that result instead of running its
 * own body when isSupport is set; the bitmap save overloads all end in saveBitmapToFile.
 */
package com.evmeto.lib.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

/**
 * 文件工具
 */
public class DYFileUtils {

    /**
     * Used as the log tag and as the name of the runnable that createNoMediaFile submits.
     */
    public static final String logTag = "DYFileUtil";
    /**
     * Written into the app root when getAppDir creates it, and into the cache folder on each
     * getCacheDir2 call while storage is writable.
     */
    public static final String noMediaFileName = ".nomedia"; // 阻止系统媒体库搜索
    // 第一级目录
    public static final String appDirName = "douyu";
    // douyu目录下一级目录
    public static final String playerDirName = "player";
    public static final String imageDirName = "image"; // 保存图片
    public static final String faceDirName = "face";
    public static final String cacheDirName = "cache"; // 缓存
    /**
     * A nested relative path, so getImageCacheDir's mkdirs also creates the plain cache folder
     * when it is missing.
     */
    public static final String cacheImageDirName = cacheDirName + "/.image"; // 图片缓存
    public static final String logsDirName = "logs";
    public static final String crashDirName = "crash";
    public static final String qqMusicDirName = "qqmusic";
    public static final String transcodeDirName = "transcode";
    public static final String liveMomentDirName = "live_moment";
    public static final String customFaceDirName = "custom_face";
    /**
     * downloadDirName, downloadSubDirName and downloadTempDirName share one value, so
     * getDownloadDirInternal and getDownloadDir resolve to the same internal folder;
     * getAppDownloadDir uses the same name under the app root instead.
     */
    public static final String downloadDirName = "download";
    public static final String faceEffectDirName = "face_effect";
    public static final String downloadSubDirName = "download";
    public static final String downloadTempDirName = "download";
    public static final String vPasterDirName = "v_paster";
    public static final String vdDownloadDirName = "vd_download";
    public static final String vdAudioDirName = "vd_audio";
    /**
     * Both sticker paths nest under faceEffectDirName and are resolved under the internal files
     * dir, not the app root.
     */
    public static final String faceEffectStickerDirName = faceEffectDirName + "/sticker";
    public static final String faceEffectVdStickerDirName = faceEffectDirName + "/vd_sticker";
    public static final String unzipFansMetalDirName = "unzip_fans_metal";
    public static final String zipFansMetalDirName = "zip_fans_metal";
    /**
     * The dot-prefixed name is the target of migrateBigEffectsDir, which renames a legacy
     * "big_effects" folder to it.
     */
    public static final String bigEffectsDirName = ".big_effects";
    /**
     * Ends with a slash so the big-effect getters can append keyness directly, e.g.
     * ".big_effects/2k_effect/" + "k1".
     */
    public static final String bigEffects2kDirPath = bigEffectsDirName + "/2k_effect/";
    public static final String nobleEffectsDirName = ".noble_effects";
    /**
     * Also ends with a slash; getNobleOpenEffectFile still inserts another "/", and java.io.File
     * collapses the doubled separator.
     */
    public static final String nobleOpenEffectDirPath = nobleEffectsDirName + "/noble_open_effect/";
    /**
     * Passed to every PatchProxy.proxy call in this class; the class itself only reads it.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8; any
     * exception, including a missing asset, yields "" instead of null.
     */
    public static String readAssetAsString(Context context, String fileName) {
        // The proxy receives the arguments, null as the receiver for a static method,
        // patchRedirect, a fixed id and the parameter and return types; when isSupport is set its
        // result replaces the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, fileName}, null, patchRedirect, true, 5585, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Starts as "" so that any failure before decoding still returns an empty string.
        String result = "";
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(fileName);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            // EncodingUtils comes from org.apache.http.util and turns the bytes into a String with
            // the UTF-8 charset.
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the asset stream is released on both the success and the
            // failure paths; a failed close is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the file's bytes, or null when opening or reading fails; the declared IOException
     * can only come from close in the finally block.
     */
    public static byte[] readFileBytes(File destPath) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{destPath}, null, patchRedirect, true, 5584, new Class[]{File.class}, byte[].class);
        if (proxyResult.isSupport) {
            return (byte[]) proxyResult.result;
        }
        byte[] buffer = null;
        FileInputStream fin = null;
        try {
            // A missing or unreadable file raises FileNotFoundException here, which the catch
            // below turns into a null result.
            fin = new FileInputStream(destPath);
            //获取文件的字节数
            int length = fin.available();
            //创建byte数组
            buffer = new byte[length];
            //将文件中的数据读到byte数组中
            fin.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null from catch still runs the finally block, so the stream is closed
            // before the caller gets null.
            return null;
        } finally {
            if (fin != null) {
                // Unlike readAssetAsString, a failing close is not caught and reaches the caller
                // as IOException.
                fin.close();
            }
        }
        return buffer;
    }

    /**
     * Same read as readFileBytes, decoded as UTF-8; failures to open or read yield "" instead of
     * null.
     */
    public static String readFileString(File f) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{f}, null, patchRedirect, true, 5583, new Class[]{File.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String result = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            //获取文件的字节数
            int lenght = fin.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            fin.read(buffer);
            // An empty file gives a zero-length buffer, which decodes to "".
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                // A failing close propagates as IOException, overriding the string that was read.
                fin.close();
            }
        }
        return result;
    }

    /**
     * Writes data to dir + fileName, replacing any existing content because the stream is opened
     * without append; returns false when storage is not writable or when creating or writing the
     * file throws.
     */
    public static boolean writeStringToFile(String dir, String fileName, String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir, fileName, data}, null, patchRedirect, true, 5582, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (!isStorageWritable()) {
            return false;
        } else {
            FileOutputStream outputStream = null;
            try {
                // The result of mkdirs is ignored; a folder that could not be made surfaces as an
                // exception from FileOutputStream below.
                File d = new File(dir);
                if (!d.exists()) {
                    d.mkdirs();
                }
                // Plain string concatenation, so dir must end with a separator: "/a/b/" + "x.txt"
                // gives "/a/b/x.txt", while "/a/b" gives "/a/bx.txt".
                outputStream = new FileOutputStream((dir + fileName));
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                outputStream.write(data.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (outputStream != null) {
                    try {
                        // Flush and close run even after a failed write; errors here are only
                        // logged, so the method can still return true.
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, and any exception
     * is also turned into null, so callers need only check for null.
     */
    public static Bitmap decodeBitmap(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 5579, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        } else {
            try {
                return BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns false when nothing exists at the path; otherwise dispatches on whether the entry is
     * a regular file or not.
     */
    public static boolean deletePath(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 5576, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            File f = new File(path);
            if (!f.exists()) {
                // 路径不存在
                return false;
            } else {
                return !f.isFile() ? deleteDirRecursive(path) : deleteFile(path);
            }
        }
    }

    /**
     * Returns true when a regular file existed at the path; directories and missing paths give
     * false.
     */
    public static boolean deleteFile(String strPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strPath}, null, patchRedirect, true, 5577, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            File f = new File(strPath);
            boolean b = false;
            if (f.isFile() && f.exists()) {
                // The boolean from delete is not consulted, so b reports that a regular file was
                // found rather than that it is gone.
                f.delete();
                b = true;
            }
            return b;
        }
    }

    /**
     * Deletes a directory and everything under it depth-first, returning true only when every
     * child and then the directory itself were removed.
     */
    public static boolean deleteDirRecursive(String strPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strPath}, null, patchRedirect, true, 5578, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            boolean flag = false;
            // A trailing separator is added so the path names a directory; File drops it again
            // when it builds its own path.
            if (!strPath.endsWith(File.separator)) {
                strPath = strPath + File.separator;
            }

            File dir = new File(strPath);
            if (dir.exists() && dir.isDirectory()) {
                // listFiles returns null when the directory cannot be listed.
                File[] files = dir.listFiles();
                boolean b = true;
                if (files != null) {
                    int i = 0;

                    // Walks the children in order and stops at the first one that fails, which
                    // leaves flag false so the directory itself is kept and false is returned.
                    while (true) {
                        if (i >= files.length) {
                            // flag takes the last result only after every child was handled; an
                            // empty directory has length 0, so b stays true and the directory is
                            // deleted.
                            flag = b;
                            break;
                        }
                        if (files[i].isFile()) {
                            // deleteFile returns true whenever a regular file existed, so a file
                            // child only stops the loop if it vanished between listing and
                            // deletion.
                            b = deleteFile(files[i].getAbsolutePath());
                            if (!b) {
                                break;
                            }
                        } else {
                            // Recursion example: for dir/a.txt and dir/sub/b.txt, a.txt is
                            // deleted, then sub's call deletes b.txt and sub, and finally dir
                            // itself is deleted, giving true.
                            b = deleteDirRecursive(files[i].getAbsolutePath());
                            if (!b) {
                                break;
                            }
                        }

                        ++i;
                    }
                } else {
                    // An unlistable directory is treated like an empty one, and the outcome then
                    // rests on dir.delete below.
                    flag = true;
                }

                if (!flag) {
                    return false;
                } else {
                    // Directory deletion only succeeds once the directory is empty, so this is the
                    // final check that the whole tree is gone.
                    return dir.delete();
                }
            } else {
                // Missing paths and regular files both give false.
                return false;
            }
        }
    }

    /**
     * Empties the directory through deleteDirContents and then removes the directory itself; every
     * exception is swallowed and no result is returned.
     */
    public static void deleteDir(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 5570, new Class[]{String.class}, Void.TYPE).isSupport) {
            try {
                // deleteDirContents calls back into deleteDir for each subdirectory, so the two
                // methods recurse into each other.
                deleteDirContents(path);
                String filePath = path.toString();
                java.io.File myFilePath = new java.io.File(filePath);
                // The result of delete is ignored, so callers cannot tell whether the directory is
                // gone.
                myFilePath.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the files and subdirectories inside path but keeps path itself; the result is true
     * only when at least one subdirectory was met, so a folder holding only files returns false
     * even after its files are deleted.
     */
    public static boolean deleteDirContents(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 5571, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            File destDir = new File(path);
            if (!destDir.exists()) {
                return false;
            } else if (!destDir.isDirectory()) {
                return false;
            } else {
                // list returns bare names, which are joined to path below; it returns null when
                // the folder cannot be listed, and then nothing is deleted.
                String[] tempList = destDir.list();
                boolean flag = false;
                if (tempList != null) {
                    for (int i = 0; i < tempList.length; ++i) {
                        File temp;
                        // Joins path and name with exactly one separator, so "/a/" and "/a" both
                        // give "/a/x".
                        if (path.endsWith(File.separator)) {
                            temp = new File(path + tempList[i]);
                        } else {
                            temp = new File(path + File.separator + tempList[i]);
                        }

                        if (temp.isFile()) {
                            // The result of delete is ignored; a file that cannot be deleted is
                            // left in place silently.
                            temp.delete();
                        }

                        // Checked after the file branch, so a deleted file no longer exists and
                        // cannot also match here.
                        if (temp.isDirectory()) {
                            // This path always adds a separator, and File collapses a doubled one
                            // when path already ends with it.
                            deleteDirContents(path + File.separator + tempList[i]);
                            // deleteDir runs deleteDirContents again on the now-empty subdirectory
                            // and then removes the subdirectory itself.
                            deleteDir(path + File.separator + tempList[i]);
                            flag = true;
                        }
                    }
                }

                return flag;
            }
        }
    }

    /**
     * Returns the length of an existing regular file, or -1 for a null or empty path, a missing
     * path, a directory, or a zero-length file.
     */
    public static long getFileSize(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 5588, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupport) {
            return ((Long) proxyResult.result).longValue();
        } else {
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                if (f.isFile() && f.exists()) {
                    long r = f.length();
                    // Zero is folded into the -1 case, so an existing empty file cannot be told
                    // apart from a missing one.
                    if (r > 0L) {
                        return r;
                    }
                }
            }

            return -1L;
        }
    }

    /**
     * Sums the lengths of all files under dir, recursing into subdirectories; null or a
     * non-directory gives 0.
     */
    public static long getFolderSize(File dir) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir}, null, patchRedirect, true, 5573, new Class[]{File.class}, Long.TYPE);
        if (proxyResult.isSupport) {
            return ((Long) proxyResult.result).longValue();
        } else if (dir == null) {
            return 0L;
        } else if (!dir.isDirectory()) {
            return 0L;
        } else {
            long dirSize = 0L;
            File[] files = dir.listFiles();
            // An unlistable folder contributes nothing, so the sum for it stays 0.
            if (files != null) {
                File[] children = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File file = children[i];
                    if (file.isFile()) {
                        dirSize += file.length();
                    } else if (file.isDirectory()) {
                        // Each subdirectory's own File.length value is added before its contents;
                        // that value depends on the file system.
                        dirSize += file.length();
                        dirSize += getFolderSize(file);
                    }
                }
            }

            return dirSize;
        }
    }

    /**
     * 将字节数格式化为以MB为单位的字符串
     */
    public static String formatSizeMB(long size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(size)}, null, patchRedirect, true, 5574, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // 1.048576E06 is 1024 × 1024, so 1572864 bytes gives "1.50MB", 5242880 gives "5.00MB" and
        // 0 gives "0.00MB"; DecimalFormat uses the default locale's decimal separator.
        return new DecimalFormat("0.00").format((size + 0.0) / 1.048576E06) + "MB";
    }

    /**
     * 将字节数按MB换算后格式化，并拼接指定后缀
     */
    public static String formatSizeWithSuffix(long size, String suffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(size), suffix}, null, patchRedirect, true, 5575, new Class[]{Long.TYPE, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Same conversion as formatSizeMB, with suffix appended directly and without a space:
        // 5242880 with "M" gives "5.00M".
        return new DecimalFormat("0.00").format((size + 0.0) / 1.048576E06) + suffix;
    }

    /**
     * Deletes regular files at every depth under dir but keeps the folders, so dir and its
     * subdirectories remain as empty directories; nothing happens for null, missing or
     * non-directory input.
     */
    public static void clearDirectory(File dir) {
        if (PatchProxy.proxy(new Object[]{dir}, null, patchRedirect, true, 5572, new Class[]{File.class}, Void.TYPE).isSupport) {
            return;
        }
        if ((dir != null) && (dir.exists()) && (dir.isDirectory())) {
            File[] files = dir.listFiles();
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    // Recursion only empties the subdirectory; it is never deleted here.
                    clearDirectory(file);
                }
            }
        }
    }

    /**
     * True only when hasStoragePermission holds and external storage reports MEDIA_MOUNTED; most
     * folder getters call this before creating folders.
     */
    public static boolean isStorageWritable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5532, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            boolean result = false;

            try {
                if (hasStoragePermission() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    result = true;
                }
            } catch (Exception e) {
                // Any exception from the permission or state check leaves result false, so the
                // method never throws.
                ;
            }

            return result;
        }
    }

    /**
     * Both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE must be granted to
     * DYEnvConfig.application; one missing permission gives false.
     */
    public static boolean hasStoragePermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5593, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            return ContextCompat.checkSelfPermission(DYEnvConfig.application, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(DYEnvConfig.application, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Encodes the bitmap into dir/fileName with the given format and quality and returns the
     * target File; every other bitmap save method in this class ends here.
     */
    public static File saveBitmapToFile(Bitmap bitmap, File dir, String fileName, int quality, Bitmap.CompressFormat format) {
        int inputquality;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, dir, fileName, new Integer(quality), format}, null, patchRedirect, true, 5568, new Class[]{Bitmap.class, File.class, String.class, Integer.TYPE, Bitmap.CompressFormat.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        } else {
            inputquality = quality;
            // Quality outside 0..100 falls back to 100, so 150 and -5 both become 100 while 0
            // stays 0.
            if (quality > 100 || quality < 0) {
                inputquality = 100;
            }
            File file = null;
            FileOutputStream fos = null;
            try {
                // file is assigned before the stream is opened, so it is returned even when
                // opening failed; a non-null result does not show that the bitmap was written.
                file = new File(dir, fileName);
                fos = new FileOutputStream(file);
                // The boolean from compress is ignored.
                bitmap.compress(format, inputquality, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        // Closing in finally releases the stream whether or not compression
                        // succeeded.
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return file;
        }
    }

    /**
     * Saves as JPEG at quality 100 in the cache folder, by way of saveBitmapToCacheWithFormat,
     * saveBitmapWithFormat and saveBitmapToFile.
     */
    public static File saveBitmapToCache(Bitmap bitmap, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, fileName}, null, patchRedirect, true, 5563, new Class[]{Bitmap.class, String.class}, File.class);
        return proxyResult.isSupport ? (File) proxyResult.result : saveBitmapToCacheWithFormat(bitmap, fileName, Bitmap.CompressFormat.JPEG);
    }

    public static File saveBitmapToCacheWithFormat(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, fileName, format}, null, patchRedirect, true, 5564, new Class[]{Bitmap.class, String.class, Bitmap.CompressFormat.class}, File.class);
        // getCacheDir2 creates the cache folder and submits its .nomedia task only while storage
        // is writable.
        return proxyResult.isSupport ? (File) proxyResult.result : saveBitmapWithFormat(bitmap, getCacheDir2(), fileName, format);
    }

    public static File saveBitmapWithFormat(Bitmap bitmap, File dir, String fileName, Bitmap.CompressFormat format) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, dir, fileName, format}, null, patchRedirect, true, 5566, new Class[]{Bitmap.class, File.class, String.class, Bitmap.CompressFormat.class}, File.class);
        // Quality is fixed at 100; use saveBitmapWithQuality or saveBitmapToFile for another
        // value.
        return proxyResult.isSupport ? (File) proxyResult.result : saveBitmapToFile(bitmap, dir, fileName, 100, format);
    }

    public static File saveBitmapAsJpeg(Bitmap bitmap, File dir, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, dir, fileName}, null, patchRedirect, true, 5565, new Class[]{Bitmap.class, File.class, String.class}, File.class);
        // JPEG at quality 100 into the caller's directory.
        return proxyResult.isSupport ? (File) proxyResult.result : saveBitmapWithFormat(bitmap, dir, fileName, Bitmap.CompressFormat.JPEG);
    }

    public static File saveBitmapWithQuality(Bitmap bitmap, File dir, String fileName, int quality) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, dir, fileName, new Integer(quality)}, null, patchRedirect, true, 5567, new Class[]{Bitmap.class, File.class, String.class, Integer.TYPE}, File.class);
        // Passes quality through unchanged; saveBitmapToFile maps values outside 0..100 to 100.
        return proxyResult.isSupport ? (File) proxyResult.result : saveBitmapToFile(bitmap, dir, fileName, quality, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Wraps the bitmap with the BitmapDrawable constructor that takes no Resources; any exception
     * gives null.
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, patchRedirect, true, 5580, new Class[]{Bitmap.class}, Drawable.class);
        if (proxyResult.isSupport) {
            return (Drawable) proxyResult.result;
        } else {
            try {
                return new BitmapDrawable(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * A path that cannot be decoded gives null without creating a drawable.
     */
    public static Drawable loadDrawable(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 5581, new Class[]{String.class}, Drawable.class);
        if (proxyResult.isSupport) {
            return (Drawable) proxyResult.result;
        } else {
            Bitmap bitmap = decodeBitmap(path);
            return bitmap != null ? toDrawable(bitmap) : null;
        }
    }

    /**
     * 获取app根目录，首次创建时在其中生成.nomedia文件
     */
    public static File getAppDir() {
        // Below Lollipop the root sits in the internal cache dir, otherwise in the app's external
        // files dir; in both cases appDirName is appended.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5533, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        File path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                path = new File(DYLibUtilsConfig.getAppContext().getCacheDir(), DYFileUtils.appDirName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            path = new File(DYLibUtilsConfig.getAppContext().getExternalFilesDir((String) null), DYFileUtils.appDirName);
        }

        // The && means mkdirs runs only when the folder is missing, and .nomedia is queued only
        // when this call created it; if mkdirs fails the path is still returned.
        if (!path.exists() && path.mkdirs()) {
            createNoMediaFile(path);
        }
        return path;
    }

    /**
     * 获取app的内部存储路径
     *
     * @return File
     */
    public static File getInternalFilesDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5534, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        } else {
            // App-private internal storage, resolved without the storage permission check that
            // guards the getAppDir folders.
            return DYLibUtilsConfig.getAppContext().getFilesDir();
        }
    }

    public static File getExternalFile(String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileName}, null, patchRedirect, true, 5595, new Class[]{String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // A leading slash is added so the name joins cleanly: "a/b.txt" gives "<external files
        // dir>/a/b.txt"; nothing is created on disk.
        if (!fileName.startsWith("/")) {
            fileName = "/" + fileName;
        }
        String dirPath = DYEnvConfig.application.getExternalFilesDir(null).getAbsolutePath() + fileName;
        return new File(dirPath);
    }

    public static File getExternalSubDir(String dirName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dirName}, null, patchRedirect, true, 5594, new Class[]{String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        if (!dirName.startsWith("/")) {
            dirName = "/" + dirName;
        }
        // Same path joining as getExternalFile, but the folder is created when missing, without
        // checking isStorageWritable.
        String dirPath = DYEnvConfig.application.getExternalFilesDir(null).getAbsolutePath() + dirName;
        File specialFolder = new File(dirPath);
        if (!specialFolder.exists()) {
            specialFolder.mkdirs();
        }
        return specialFolder;
    }

    public static File getAppSubDir(String subDirName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subDirName}, null, patchRedirect, true, 5589, new Class[]{String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        } else {
            // The generic form of the named getters below: a child of getAppDir, created only
            // while storage is writable.
            File file = new File(getAppDir(), subDirName);
            if (isStorageWritable() && !file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }

    /**
     * 图片目录
     *
     */
    public static File getImageDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5537, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // If storage is not writable the File is still returned, but the folder may not exist.
        File file = new File(getAppDir(), DYFileUtils.imageDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 图片缓存目录
     *
     */
    public static File getImageCacheDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5538, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // cacheImageDirName is nested, so mkdirs creates the cache folder and its .image child
        // together.
        File file = new File(getAppDir(), DYFileUtils.cacheImageDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 表情目录
     *
     */
    public static File getFaceDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5556, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Same pattern as getImageDir: returned even when the folder could not be created.
        File file = new File(getAppDir(), DYFileUtils.faceDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 播放器目录
     *
     */
    public static File getPlayerDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5536, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Resolved under getAppDir, which may itself create the root and queue its .nomedia file
        // on first use.
        File file = new File(getAppDir(), DYFileUtils.playerDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * QQ音乐目录
     *
     */
    public static File getQqMusicDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5544, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Created only while isStorageWritable is true.
        File file = new File(getAppDir(), DYFileUtils.qqMusicDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 自定义表情目录
     *
     */
    public static File getCustomFaceDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5555, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Unlike its neighbours this getter never creates the folder, so callers must create it
        // before writing.
        return new File(getAppDir(), DYFileUtils.customFaceDirName);
    }

    /**
     * 缓存目录2
     *
     */
    public static File getCacheDir2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5557, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Root of the cache used by saveBitmapToCache, saveBitmapToCacheWithFormat and saveBitmap.
        File file = new File(getAppDir(), DYFileUtils.cacheDirName);
        if (isStorageWritable()) {
            if (!file.exists()) {
                file.mkdirs();
            }
            // Submitted on every call while storage is writable, not only on creation; the task
            // skips the work when .nomedia already exists.
            createNoMediaFile(file);
        }
        return file;
    }

    /**
     * 日志目录
     *
     */
    public static File getLogDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5559, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Created only when storage is writable and the folder is missing.
        File file = new File(getAppDir(), DYFileUtils.logsDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getCrashDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5558, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Same gated creation as getLogDir.
        File file = new File(getAppDir(), DYFileUtils.crashDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getTranscodeDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5560, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Same gated creation as getLogDir.
        File file = new File(getAppDir(), DYFileUtils.transcodeDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * app根目录下的下载目录
     */
    public static File getAppDownloadDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5543, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // downloadTempDirName here has the same value as the internal download names, but this
        // folder lives under getAppDir.
        File file = new File(getAppDir(), DYFileUtils.downloadTempDirName);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 在目录下异步创建.nomedia文件
     *
     */
    public static void createNoMediaFile(final File dir) {
        // Returns at once; the .nomedia file is created later by the submitted task, so it may not
        // exist yet when this method returns.
        if (PatchProxy.proxy(new Object[]{dir}, null, patchRedirect, true, 5535, new Class[]{File.class}, Void.TYPE).isSupport) {
            return;
        }
        // DYWorkManager's request manager for the application context receives a NamedRunnable
        // named logTag.
        DYWorkManager.getContextRequestManager(DYEnvConfig.application).submit(new NamedRunnable(DYFileUtils.logTag) {
            // The anonymous task has its own patchRedirect and proxies execute with this as the
            // receiver, so its body can be replaced separately from the enclosing method.
            public static PatchRedirect patchRedirect;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5531, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(DYFileUtils.logTag, "createNoMediaFile");
                File noMediaFile = new File(dir, DYFileUtils.noMediaFileName);
                try {
                    // createNewFile throws IOException when dir does not exist; that case is
                    // logged and no file is made.
                    if (!noMediaFile.exists()) {
                        noMediaFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 以keyness的形式拼接自己的路径
     * 大礼物加载创键文件     */
    public static File getBigEffect2kFile(String keyness, String file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyness, file}, null, patchRedirect, true, 5540, new Class[]{String.class, String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Runs first so that contents of a legacy big_effects folder are found under the new
        // dot-prefixed name.
        migrateBigEffectsDir();
        File fileName = new File(getAppDir(), DYFileUtils.bigEffects2kDirPath + keyness + "/" + file);
        if (isStorageWritable() && !fileName.exists()) {
            // mkdirs makes the final element a directory, not a regular file.
            fileName.mkdirs();
        }
        return fileName;
    }

    /**
     * 以keyness的形式拼接自己的路径
     * 大礼物加载创键文件夹
     */
    public static File getBigEffect2kDir(String keyness) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyness}, null, patchRedirect, true, 5539, new Class[]{String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        migrateBigEffectsDir();
        // The trailing "/" is dropped by File, so this resolves to the same folder as the parent
        // of getBigEffect2kFile's result for the same keyness.
        File file = new File(getAppDir(), DYFileUtils.bigEffects2kDirPath + keyness + "/");
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 座驾开宠加载创键文件     */
    public static File getNobleOpenEffectFile(String keyness, String file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyness, file}, null, patchRedirect, true, 5542, new Class[]{String.class, String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // The big-effects migration runs here as well, although the noble paths sit under
        // nobleEffectsDirName.
        migrateBigEffectsDir();
        // Creates <appDir>/.noble_effects/noble_open_effect/<keyness> first; the leaf mkdirs below
        // would also create it.
        File bigEffect2k = new File(getAppDir(), DYFileUtils.nobleOpenEffectDirPath + keyness);
        if (isStorageWritable() && !bigEffect2k.exists()) {
            bigEffect2k.mkdirs();
        }
        // The extra "/" after the path's own trailing slash is collapsed by File, so this is the
        // keyness folder plus file, created as a directory.
        File fileName = new File(getAppDir(), DYFileUtils.nobleOpenEffectDirPath + "/"  + keyness + "/" + file);
        if (isStorageWritable() && !fileName.exists()) {
            fileName.mkdirs();
        }
        return fileName;
    }
    /**
     * 座驾开宠加载创键文件夹
     */
    public static File getNobleOpenEffectDir(String keyness) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyness}, null, patchRedirect, true, 5541, new Class[]{String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        migrateBigEffectsDir();
        // Creates the shared noble_open_effect base folder before the keyed subfolder.
        File file = new File(getAppDir(), DYFileUtils.nobleOpenEffectDirPath );
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        // The returned File is the keyed subfolder, not the base folder created above.
        file = new File(getAppDir(), DYFileUtils.nobleOpenEffectDirPath + keyness);
        if (isStorageWritable() && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * 获取朋友圈预览短视频路径
     */
    public static String getMomentPreviewPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5592, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            // getDcimDouyuDir ends with a separator and creates the folder, so the file name can
            // be appended directly.
            String savePath = getDcimDouyuDir();
            // The time stamp uses the pattern yyyy-MM-dd-HH-mm-ss with Locale.CHINA, which keeps
            // the digits ASCII; two calls within the same second produce the same path.
            savePath = savePath + "moment-prev-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date()) + ".mp4";
            return savePath;
        }
    }

    //文件名
    public static String getFileName(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 5587, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            String fileName = "";
            // Only "/" is treated as a separator.
            int lastSlashIndex = path.lastIndexOf("/");

            // "/sdcard/a.jpg" gives "a.jpg", while a name without any slash such as "a.jpg" gives
            // "" and "/dir/" also gives "".
            if (lastSlashIndex != -1) {
                fileName = path.substring(lastSlashIndex + 1);
            }

            return fileName;
        }
    }

    /**
     * Returns the file in the context's internal files dir, creating it empty when missing; null
     * when creation fails or createNewFile reports that it did not create it.
     */
    public static File createFileInFilesDir(Context context, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, fileName}, null, patchRedirect, true, 5569, new Class[]{Context.class, String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        } else {
            File file = new File(context.getFilesDir(), fileName);
            if (!file.exists()) {
                try {
                    // createNewFile returns false when the file appeared in the meantime, which
                    // also leads to null here.
                    if (file.createNewFile()) {
                        return file;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            } else {
                return file;
            }
        }

    }

    public static File getVPasterDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5553, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // This and the getters below are under internal storage and only build a File; none of
        // them creates the folder.
        return new File(getInternalFilesDir(), DYFileUtils.vPasterDirName);
    }

    public static File getDownloadDirInternal() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5551, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        return new File(getInternalFilesDir(), DYFileUtils.downloadDirName);
    }

    public static File getFaceEffectDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5545, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        return new File(getInternalFilesDir(), DYFileUtils.faceEffectDirName);
    }

    public static File getDownloadDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5546, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // Same folder as getDownloadDirInternal, since both names hold the same value.
        return new File(getInternalFilesDir(), DYFileUtils.downloadSubDirName);
    }

    public static File getVdDownloadDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5552, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        return new File(getInternalFilesDir(), DYFileUtils.vdDownloadDirName);
    }

    public static File getVdAudioDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5554, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        return new File(getInternalFilesDir(), DYFileUtils.vdAudioDirName);
    }

    public static File getFaceEffectStickerDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5547, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        // faceEffectStickerDirName is nested, so the caller's mkdirs would also create the
        // face_effect folder.
        return new File(getInternalFilesDir(), DYFileUtils.faceEffectStickerDirName);
    }

    public static File getFaceEffectVdStickerDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5548, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        return new File(getInternalFilesDir(), DYFileUtils.faceEffectVdStickerDirName);
    }

    public static File getUnzipFansMetalDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5549, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        return new File(getInternalFilesDir(), DYFileUtils.unzipFansMetalDirName);
    }

    public static File getZipFansMetalDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5550, new Class[0], File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        return new File(getInternalFilesDir(), DYFileUtils.zipFansMetalDirName);
    }

    /**
     * 将file或content形式的uri转换为文件路径
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, contentUri}, null, patchRedirect, true, 5586, new Class[]{Context.class, Uri.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            String data = null;
            // A null Uri returns null before any scheme checks.
            if (contentUri == null) {
                return null;
            } else {
                String scheme = contentUri.getScheme();
                // A Uri with no scheme is taken as a bare path.
                if (scheme == null) {
                    data = contentUri.getPath();
                } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    data = contentUri.getPath();
                } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    // For content Uris the MediaStore DATA column is queried for the first row;
                    // the column may hold null, which is then returned.
                    Cursor cursor = context.getContentResolver().query(contentUri, new String[]{Media.DATA}, (String) null, (String[]) null, (String) null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(Media.DATA);
                            // getColumnIndex returns -1 when the provider does not supply the
                            // column, leaving data null.
                            if (index > -1) {
                                data = cursor.getString(index);
                            }
                        }

                        // The cursor is closed once the value is read, whether or not a row was
                        // found.
                        cursor.close();
                    }
                }

                // Any scheme other than file or content, and any failed lookup, returns null.
                return data;
            }
        }
    }

    public static String getDcimDouyuDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5561, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            // Public DCIM folder plus appDirName with a trailing separator, so callers append file
            // names directly as getMomentPreviewPath does; creation is not gated by
            // isStorageWritable.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + DYFileUtils.appDirName + File.separator;
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            return savePath;
        }
    }

    public static String getScreenshotsDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5562, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            // Same shape as getDcimDouyuDir for the DCIM Screenshots folder; the folder is created
            // when missing.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Screenshots" + File.separator;
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            return savePath;
        }
    }

    /**
     * True only for an existing directory that lists at least one entry; null, missing paths,
     * regular files and unlistable folders give false.
     */
    public static boolean isNonEmptyDir(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 5591, new Class[]{File.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (file == null) {
            return false;
        } else if (!file.exists()) {
            return false;
        } else if (!file.isDirectory()) {
            return false;
        } else {
            String[] fileNames = file.list();
            // A null listing, which File.list returns on an I/O error, counts as empty.
            return fileNames == null ? false : fileNames.length != 0;
        }
    }

    /**
     * Renames a legacy "big_effects" folder under the app root to bigEffectsDirName, once the new
     * name is free; the effect getters call this before resolving their paths.
     */
    public static void migrateBigEffectsDir() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5590, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        try {
            File file = new File(getAppDir(), bigEffectsDirName);
            // Once the dot-prefixed folder exists, no rename is attempted, so repeated calls cost
            // only an exists check.
            if (file.exists()) {
                return;
            }

            File legacyDir = new File(getAppDir(), "big_effects");
            if(legacyDir.exists()) {
                // The result of renameTo is ignored; if it fails, the getters create a fresh
                // dot-prefixed folder and the legacy contents stay where they were.
                legacyDir.renameTo(file);
            }
        } catch (Exception e) {
            // Exceptions are only logged, so a failed migration never stops the getter that called
            // it.
            e.printStackTrace();
        }
    }

    /**
     * Root directory of the app's own files: the external files directory when there is one,
     * otherwise the internal files directory.
     */
    public static File getRootDir() {
        Context context = DYLibUtilsConfig.getAppContext();
        // Neither folder is created here, and no storage permission is checked.
        File dir = context.getExternalFilesDir((String) null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * Root under which log and info files are written; the same as getRootDir.
     */
    public static File getInfoRootDir() {
        return getRootDir();
    }

    /**
     * Saves the bitmap under the name in the cache directory (getCacheDir2), as PNG for a ".png"
     * name and as JPEG otherwise, at quality 100. getCacheDir2 creates that directory only when
     * external storage is writable, so it is made here when missing.
     */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        // The extension test ignores case, so "a.PNG" is saved as PNG while "a.webp" and a null
        // name fall back to JPEG.
        Bitmap.CompressFormat format = fileName != null && fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File dir = getCacheDir2();
        dir.mkdirs();
        return saveBitmapWithFormat(bitmap, dir, fileName, format);
    }

    /**
     * Directory where saved pictures go (getImageDir).
     */
    public static String getSaveDirPath() {
        return getImageDir().getAbsolutePath();
    }

    /** Same as formatSizeMB. */
    public static String formatSizeMb(long size) {
        return formatSizeMB(size);
    }

    /** Saves the bitmap as JPEG at quality 100 (saveBitmapAsJpeg). */
    public static File saveBitmapToFile(Bitmap bitmap, File dir, String fileName) {
        // Differs from the five-argument saveBitmapToFile only by arity; format and quality are
        // fixed at JPEG and 100.
        return saveBitmapAsJpeg(bitmap, dir, fileName);
    }
}
