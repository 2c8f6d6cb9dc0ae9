/*
 * Static file helpers for the logging code and its callers. They create log and image directories
 * under the storage root chosen by DeviceUtils, delete trees, measure sizes, turn a Uri into a
 * path, read assets and files, and write bitmaps and text. Directory helpers create missing
 * folders on each call and return the path whether or not creation worked. The text writers first
 * require mounted external storage and report failure as false rather than throwing;
 * DebugLog.flushToFile reaches writeLogFile with a directory built from getDebugLogDir.
 */
package com.orhanobut.logger;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class FileUtil {

    public static String getDebugLogDir() {
        // The path is returned whether or not mkdirs succeeds; callers that write there find out
        // about failure themselves.
        String path = DeviceUtils.getStoragePath() + File.separator + "com.evmeto.debug_logs";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    public static String getPackageLogDir(Context context) {
        String path = DeviceUtils.getStoragePath() + File.separator + context.getPackageName();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    public static File getOrCreateFile(Context context, String name) {
        // Looks in the app's private files directory and returns the existing file or the newly
        // created one; it gives null when creation reports false or throws.
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return file;
        }

        return null;
    }

    /**
     * Deletes everything inside sPath but not sPath itself. The result is true only when at least
     * one subdirectory was removed, so a folder holding only plain files gives false even after
     * they are deleted; a missing path or a plain file also gives false.
     */
    public static boolean deleteChildren(String sPath) {
        boolean flag = false;
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists()) {
            return flag;
        }
        if (!dirFile.isDirectory()) {
            return flag;
        }
        flag = false;
        //删除文件夹中的所有文件包括子目录
        String[] tempList = dirFile.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // list() returns bare names, so a separator is added unless sPath already ends with
            // one.
            if (sPath.endsWith(File.separator)) {
                temp = new File(sPath + tempList[i]);
            } else {
                temp = new File(sPath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteChildren(sPath + File.separator + tempList[i]);//先删除文件夹里面的文件
                // deleteRecursively runs deleteChildren once more, which finds nothing left, and
                // then deletes the subdirectory; its failures are only printed.
                deleteRecursively(sPath + File.separator + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Removes path and everything in it; any exception is printed and swallowed, so callers get no
     * sign of failure.
     */
    public static void deleteRecursively(String path) {

        try {
            deleteChildren(path);
            File file = new File(path.toString());
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
//如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
//如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Deletion stops at the first child that fails and returns false, with the earlier
        // children already gone.
        boolean flag = true;
//删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
//删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
//删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
//删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的文件名
     * @return 路径为存在的文件时返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
// 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            // A true result means only that the file existed, whatever delete() returned; in
            // deleteDirectory such a file lets the loop go on, and the parent's own delete() then
            // decides the result.
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 删除文件或目录
     */
    public static boolean deletePath(String sPath) {

        File file = new File(sPath);
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
// 为文件时调用删除文件方法
            return deleteFile(sPath);
        } else {
// 为目录时调用删除目录方法
            return deleteDirectory(sPath);
        }
    }

    /**
     * 格式化存储大小，单位是 MB
     */
    public static String formatSize(long size) {
        DecimalFormat sdf = new DecimalFormat("0.00");

        long m = 1024 * 1024;
        // Adding 0.00 makes the value a double, so the division keeps the fraction; for example
        // 1572864 bytes gives 1.5 and prints as 1.50MB, and 0 prints as 0.00MB.
        double result = (size + 0.00);
        result = result / m;
        return sdf.format(result) + "MB";
    }

    /**
     * 获取目录文件大小
     */
    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        // Sums the lengths of regular files across the whole tree, and for each subdirectory also
        // adds the length the file system reports for the directory entry itself. A null or
        // non-directory argument gives 0.
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return null;
        }

        // A Uri with no scheme or with the file scheme already holds the path; content Uris are
        // looked up through the MediaStore data column; any other scheme gives null.
        String scheme = uri.getScheme();
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                    // Providers that do not expose that column give index -1, which leaves the
                    // result null.
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static File getImageDir(Context ctx) {
        String dirFolder = File.separator + "douyu_img";
        File dir;
        // Falls back to the app's cache directory when external storage is not mounted, so the
        // image folder can differ from one call to the next.
        if (isExternalStorageMounted()) {
            File sdcardPath = Environment.getExternalStorageDirectory();
            dir = new File(sdcardPath, dirFolder);
        } else {
            dir = new File(ctx.getCacheDir(), dirFolder);
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    public static String readAsset(Context context, String fileName) {
        String res = "";
        // try-with-resources closes the stream. The buffer is sized by available(), filled by one
        // read and decoded as UTF-8; any failure leaves the empty string as the result.
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] readFileBytes(File file) throws IOException {
        byte[] res = null;
        // Every failure, a missing file included, is printed and turned into null, so callers see
        // null rather than the declared IOException.
        try {
            FileInputStream in = new FileInputStream(file);
            res = new byte[in.available()];
            in.read(res);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }


    /**
     * Writes a PNG into getImageDir(). The quality value 100 has no effect for PNG, which is
     * lossless. Gives null when the file cannot be written.
     */
    public static File saveBitmap(Context ctx, Bitmap bitmap, String fileName) {
        File dir = getImageDir(ctx);
        File imgFile = new File(dir, fileName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing runs on both success and failure; a failed close is only printed, and the
            // file is still returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imgFile;
    }

    /**
     * 写文件到指定目录
     */
    public static boolean writeToFile(String path, String fileName, String message) {
        // Returns false without writing when external storage is not mounted, even if path points
        // somewhere else.
        if (!Environment.getExternalStorageState().equals(

                android.os.Environment.MEDIA_MOUNTED)) {
            return false;
        }

        FileOutputStream out = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            // path and fileName are joined with no separator, so path must end with one. An
            // existing file is overwritten, and the text is encoded with the platform default
            // charset.
            out = new FileOutputStream(path + fileName);
            out.write(message.getBytes());
            out.flush();
            out.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates directory f, then writes message to a new file under path whose name holds a random
     * UUID; path must end with a separator. The out argument passed in is replaced, the returned
     * stream is already closed, and any IOException reaches the caller.
     */
    public static FileOutputStream writeNewLogFile(String path, String message, FileOutputStream out, File f) throws IOException {
        f.mkdirs();
        String randomStr = UUID.randomUUID().toString();
        String fileName = "douyu_" + randomStr + ".log";
        out = new FileOutputStream(path + fileName);
        out.write(message.getBytes());
        out.flush();
        out.close();
        return out;
    }

    /**
     * Writes message to fileName plus the _log.log suffix inside path and replaces any earlier
     * content, so each flush for the same tag keeps only the latest text. Returns false when
     * storage is not mounted or the write throws.
     */
    public static boolean writeLogFile(String path, String fileName, String message) {
        if (!Environment.getExternalStorageState().equals(

                android.os.Environment.MEDIA_MOUNTED)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(f, fileName + "_log" + ".log");
            bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(message);
            bw.flush();
            bw.close();
            return true;
        } catch (Exception e) {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }

    }
}
