/*
 * Static file and image helpers for the React Native bundle update module. Bundle storage sits
 * under the app's files dir: getBundleDir adds a folder named by a version constant, and
 * getSplitDir and DownloadUtil.getBundleDir nest inside it. clearBundleDir and isBundleDownloaded
 * work on those paths. The delete and recreate helpers share deleteRecursively, which removes
 * children before their directory. The avatar path calls uriToFile, decodeSampledBitmap (which
 * samples and then runs compressBitmap), getExifRotation and rotateBitmap in that order, then
 * caches the result; every method first offers its arguments to PatchProxy and returns the proxy's
 * result when it reports support.
 */
package com.evmeto.module.rn.update;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.utils.LogUtil;
import com.facebook.imageutils.BitmapUtil;
import com.orhanobut.logger.MasterLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class DYRnFileUtils {

    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class.
     */
    public static PatchRedirect patchRedirect;
    public static final String logTag = "DYRnFileUtils";

    public static String joinPath(String path1, String path2) {
        // When isSupport is set, the proxy's result is returned and the body below is skipped; the
        // same guard opens each method in the class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path1, path2}, null, patchRedirect, true, 3649, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // File resolves path2 under path1, and getAbsolutePath prefixes the working directory when
        // path1 is relative; e.g. ("/data/a", "b") gives "/data/a/b".
        return new File(path1, path2).getAbsolutePath();
    }

    public static boolean clearBundleDir(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 3645, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String bundleDir = getBundleDir(context);
        File file = new File(bundleDir);
        // A missing bundle dir counts as already cleared, so true is returned without touching
        // disk.
        return file.exists() ? deleteRecursively(file) : true;
    }

    public static boolean deleteRecursively(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 3648, new Class[]{File.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Null or nonexistent input counts as success, so callers can delete paths that may
        // already be gone.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // Deletes a directory recursively.
            for (final File child : file.listFiles()) {
                // Children must go first because File.delete fails on a non-empty directory; the
                // first child that fails stops the walk and returns false, and the deletions made
                // before it stay done.
                final boolean deleteFiles = deleteRecursively(child);
                if (!deleteFiles) {
                    return deleteFiles;
                }
            }
        }
        // Reached for plain files and for directories whose children were all removed.
        return file.delete();
    }

    public static boolean deletePath(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 3647, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Delegates to deleteRecursively, so a path that does not exist returns true.
        return deleteRecursively(new File(path));
    }

    public static boolean recreateFile(File f) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{f}, null, patchRedirect, true, 3651, new Class[]{File.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean b = true;
        // An existing file is deleted first because createNewFile returns false when the file is
        // already there; if the delete fails, false is returned and nothing is created.
        if (f.exists()) {
            b = f.delete();
            if (!b) {
                return b;
            }
        }
        try {
            b = f.createNewFile();
        } catch (IOException e) {
            b = false;
            e.printStackTrace();
        }
        return b;
    }

    public static boolean recreatePath(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 3650, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return recreateFile(new File(path));
    }

    public static boolean recreateDir(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 3652, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean b = true;
        File file = new File(path);
        // Existing contents are removed recursively first; if that fails, false is returned and
        // mkdirs is not tried.
        if (file.exists()) {
            b = deleteRecursively(file);
            if (!b) {
                return b;
            }
        }
        // mkdirs also creates missing parent directories, and its boolean becomes the method's
        // result.
        b = file.mkdirs();
        return b;
    }

    public static String readFileToString(String path) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 3653, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        File file;
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            file = new File(path);
            fis = new FileInputStream(file);
            // InputStreamReader without a charset decodes with the platform default charset.
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line endings, so "\n" is appended after each line: a file "a\r\nb"
            // comes back as "a\nb\n", and an empty file gives "".
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } finally {
            // Closing br also closes fis; fis is closed on its own as well, which covers the case
            // where the reader was never built.
            if (br != null) {
                br.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Copies the plain files at each level and recurses into subdirectories through joinPath,
     * creating each target directory as it goes; an IOException from mkdirs or a stream stops the
     * copy partway through.
     */
    private void copyDirectory(String source, String target) throws IOException {
        if (PatchProxy.proxy(new Object[]{source, target}, this, patchRedirect, false, 3654, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        File sourceDirectory = new File(source);
        File targetDirectory = new File(target);

        if (!targetDirectory.exists()) {
            if (!targetDirectory.mkdirs()) {
                throw new IOException(String.format("could not mkdirs(%s)", targetDirectory.getAbsolutePath()));
            }
        }

        for (File f : sourceDirectory.listFiles()) {
            if (!f.isDirectory()) {
                File targetFile = new File(targetDirectory, f.getName());

                InputStream sourceStream = null;
                OutputStream targetStream = null;

                try {
                    int bufferSize = 16 * 1024;

                    byte[] buffer = new byte[bufferSize];

                    sourceStream = new FileInputStream(f);
                    sourceStream = new BufferedInputStream(sourceStream);
                    targetStream = new FileOutputStream(targetFile);

                    int read = -1;

                    // The loop ends when read returns -1 at end of stream, and each chunk writes
                    // only the bytes actually read.
                    while ((read = sourceStream.read(buffer)) > 0) {
                        targetStream.write(buffer, 0, read);
                    }
                } finally {
                    if (sourceStream != null) {
                        sourceStream.close();
                    }

                    if (targetStream != null) {
                        targetStream.close();
                    }
                }
            } else {
                copyDirectory(joinPath(source, f.getName()), joinPath(target, f.getName()));
            }
        }
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, patchRedirect, true, 3657, new Class[]{Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100. The first loop pass re-encodes at 100 again, and each later pass
        // uses 10 less.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division means an output of up to 200*1024+1023 bytes counts as 200 and ends the
        // loop; e.g. 204,900 bytes / 1024 = 200, so encoding stops.
        while ((baos.toByteArray().length / 1024) > 200 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The final JPEG bytes are decoded into a new Bitmap; the input bitmap is not recycled
        // here.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int getExifRotation(String path) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 3659, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        ExifInterface exifInterface = new ExifInterface(path);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotation values map to degrees. Normal, missing and mirrored
        // orientations all give 0.
        int rotationInDegrees = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationInDegrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationInDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationInDegrees = 270;
                break;
        }
        return rotationInDegrees;
    }

    /**
     * 旋转bitmap对象
     */
    public static Bitmap rotateBitmap(Bitmap bm, int rotationDegree) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bm, new Integer(rotationDegree)}, null, patchRedirect, true, 3660, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegree);
        // The rotation matrix is applied with filtering; for 90 or 270 degrees, the output's width
        // and height are swapped.
        returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap can return the source instance itself, for example for a 0-degree rotation,
        // so the source is recycled only when a different bitmap came back; otherwise the returned
        // bitmap would be recycled too.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * 获取圖片
     *
     * @param context 上下文
     * @param uri     图片的uri地址
     * @return 按采样率解码并压缩后的Bitmap对象
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri}, null, patchRedirect, true, 3656, new Class[]{Context.class, Uri.class}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options ops = new BitmapFactory.Options();
        int width = -1;
        int height = -1;
        InputStream stream = null;
        // The first pass reads only the image dimensions. Any failure is logged and leaves width
        // and height at -1.
        try {
            stream = resolver.openInputStream(uri);
            Pair<Integer, Integer> dimensions = BitmapUtil.decodeDimensions(stream);
            width = dimensions.first;
            height = dimensions.second;
        } catch (Exception e) {
            MasterLog.logThrowableWithTag(logTag, e);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        // An unknown size decodes at full resolution.
        if (width == -1 || height == -1) {
            ops.inSampleSize = 1;
        } else {
            int scale = 1;
            // A landscape image wider than 400 px scales by width/400, and a portrait image taller
            // than 800 px scales by height/800, both truncated; square and small images keep 1.
            // E.g. 4000x3000 gives 4000/400 = 10.
            if (width > height && width > 400) {
                scale = (int) (width / 400.0F);
            } else if (width < height && height > 800) {
                scale = (int) (height / 800.0F);
            }
            if (scale > 0) {
                ops.inSampleSize = scale;
            } else {
                ops.inSampleSize = 1;
            }
        }
        ops.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // The stream is opened again because the dimension pass consumed the first one.
        stream = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, ops);
        stream.close();

        // The sampled bitmap is then re-encoded through compressBitmap's JPEG size loop, so the
        // caller gets that result, not the raw decode.
        bitmap = compressBitmap(bitmap);
        return bitmap;
    }

    public static File uriToFile(Context context, Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri}, null, patchRedirect, true, 3658, new Class[]{Context.class, Uri.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        File file = null;
        // For content: URIs, the path comes from the MediaStore DATA column of the first row;
        // file: URIs map straight to their path; any other scheme returns null.
        if (uri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                String filePath;
                try {
                    cursor.moveToFirst();
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                } finally {
                    cursor.close();
                }
                // A null or empty DATA value leaves file null.
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                }
            }
        } else if (uri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
            file = new File(uri.getPath());
        }
        return file;
    }

    public static File saveAvatarFromUri(Context context, Uri uri, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri, name}, null, patchRedirect, true, 3655, new Class[]{Context.class, Uri.class, String.class}, File.class);
        if (proxyResult.isSupport) {
            return (File) proxyResult.result;
        }
        File file = null;
        try {
            // The URI is resolved to a local file and rebuilt as a file: URI, so decoding and the
            // EXIF read both use the same file path.
            File protraitFileOrigin = DYRnFileUtils.uriToFile(context, uri);

            Uri originUri = Uri.fromFile(protraitFileOrigin);
            Bitmap bm = DYRnFileUtils.decodeSampledBitmap(context, originUri);
            int rotation = DYRnFileUtils.getExifRotation(protraitFileOrigin.getAbsolutePath());
            bm = DYRnFileUtils.rotateBitmap(bm, rotation);

            // The bitmap is recycled after it is saved; the caller keeps only the cache file.
            file = DYFileUtils.saveBitmapToCache(bm, name);
            if (bm != null) {
                bm.recycle();
            }
        } catch (Exception e) {
            // Any failure is logged under the step name with its stack trace, and the method
            // returns null. This includes the exception from Uri.fromFile when uriToFile gave
            // null.
            String filed = Log.getStackTraceString(e);
            StepLog.logMessage("rn_upload_avatar", filed);
        }
        return file;
    }

    public static String getSplitDir(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 3644, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Nested inside getBundleDir, so clearBundleDir removes it as well.
        return getBundleDir(context) + File.separator + DYReactConstants.SPLIT_DIR;
    }

    public static String getBundleDir(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 3643, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        // All bundle storage lives in the app's internal files dir, in a folder named by the
        // version constant; changing that constant changes where every bundle path points.
        return context.getFilesDir().getAbsolutePath() + File.separator + DYReactConstants.JS_BUNDLE_VERSION;
    }

    public static boolean isBundleDownloaded(Context context, DYBundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bundle}, null, patchRedirect, true, 3646, new Class[]{Context.class, DYBundle.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        File file = null;
        try {
            // This only checks that the bundle file exists in the per-bundle dir from
            // DownloadUtil; the file's contents are not verified, and any exception is logged and
            // treated as not downloaded.
            String path = DownloadUtil.getBundleDir(context, bundle) + File.separator + bundle.getBundleFileName();
            file = new File(path);
            return file.exists();
        } catch (Exception e) {
            LogUtil.logError(true, logTag, e.getMessage(), e);
        }
        return false;
    }
}
