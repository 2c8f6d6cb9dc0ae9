/*
 * Static helpers for an image picker: formatting byte counts, reading screen and status-bar sizes,
 * probing storage and the camera, sizing grid columns, and reading or applying EXIF rotation. Each
 * method first asks the patch proxy and returns its result when supported; otherwise it runs its
 * own body. The methods share no state. getScreenWidth and getScreenHeight both read the display
 * metrics built by getScreenMetrics, and the angle from getImageDegree is the kind of value
 * rotateBitmap takes.
 */
package com.evmeto.ybimagepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.IOException;

public class ImageUtil {
    public static PatchRedirect patchRedirect;
    /**
     * Byte units in powers of 1024, which formatFileSize uses to pick a suffix; MAX_FILE_SIZE
     * below equals 5 * UNIT_MB.
     */
    public static final long UNIT_B = 1;
    public static final long UNIT_GB = 1073741824;
    public static final long UNIT_KB = 1024;
    public static final long UNIT_MB = 1048576;
    public static final int MAX_FILE_SIZE = 5242880;
    public static final int MAX_SELECT_COUNT = 5;

    /**
     * Chooses the largest unit the size reaches and prints one decimal place: 1023 gives 1023.0B,
     * 1536 gives 1.5KB and 5242880 gives 5.0MB. A null argument throws NullPointerException when
     * it is unboxed for the first comparison, and a negative size returns a warning text instead
     * of a size. String.format uses the default locale, so the decimal separator can vary.
     */
    public static String formatFileSize(Long size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{size}, null, patchRedirect, true, 1819, new Class[]{Long.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else if (size < 0) {
            return "shouldn't be less than zero!";
        } else {
            if (size < UNIT_KB) {
                return String.format("%.1fB", Double.valueOf(size.doubleValue() / UNIT_B));
            } else if (size < UNIT_MB) {
                return String.format("%.1fKB", Double.valueOf(size.doubleValue() / UNIT_KB));
            } else if (size < UNIT_GB) {
                return String.format("%.1fMB", Double.valueOf(size.doubleValue() / UNIT_MB));
            } else {
                return String.format("%.1fGB", Double.valueOf(size.doubleValue() / UNIT_GB));
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1820, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it wasn't
        // found, and then 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isSdCardMounted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1821, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // True only when the external storage state is exactly MEDIA_MOUNTED, so a read-only
        // mount, which reports a different state, gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isCameraAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1823, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean available = false;
        Camera camera = null;
        try {
            // Opening the camera and writing its own parameters back shows that it can be used.
            // Any exception leaves available false, including the NullPointerException raised when
            // open returns null.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            available = true;
        } catch (Exception e) {
        }
        // The camera is released whenever it was opened, so other code can open it afterwards.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return available;
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1827, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getScreenMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1828, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getScreenMetrics(context).heightPixels;
    }

    /**
     * Both screen-size getters call this method, so each of their calls builds a fresh
     * DisplayMetrics from the default display.
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1829, new Class[]{Context.class}, DisplayMetrics.class);
        if (proxyResult.isSupport) {
            return (DisplayMetrics) proxyResult.result;
        }
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    public static int getColumnWidth(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 1822, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Width divided by dpi is roughly the screen width in inches, which gives about one column
        // per inch with a floor of three columns.
        int columnCount = width / activity.getResources().getDisplayMetrics().densityDpi;
        if (columnCount < 3) {
            columnCount = 3;
        }
        // Each of the columnCount - 1 gaps is 2dp converted to pixels and truncated. For example,
        // width 1080, densityDpi 480 and density 3.0 give 1080/480 = 2, raised to 3 columns, with
        // a 6px gap, so the width is (1080 - 12) / 3 = 356.
        int columnWidth = (width - (((int) (activity.getResources().getDisplayMetrics().density * 2.0f)) * (columnCount - 1))) / columnCount;
        return columnWidth;
    }

    public static boolean isGif(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, null, patchRedirect, true, 1824, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Checks only a case-insensitive gif suffix without a dot, so "photo.GIF" and any name
        // merely ending in gif both match; null or empty input gives false.
        if (!TextUtils.isEmpty(filePath) && filePath.toLowerCase().endsWith("gif")) {
            return true;
        }
        return false;
    }

    public static int getImageDegree(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 1826, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Orientation defaults to normal when the tag is missing. Flipped and transposed
            // orientations match no case and stay 0, and so does an IOException when the file
            // can't be read.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Integer(rotate)}, null, patchRedirect, true, 1825, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }
        try {
            // The rotation is about the origin, and createBitmap with this matrix produces a
            // filtered bitmap sized to the rotated bounds. A null bitmap or any failure while
            // creating it is caught and returns null.
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotate);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
