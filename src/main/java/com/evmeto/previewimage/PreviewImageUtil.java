/*
 * Static image helpers: camera and storage checks, file copying, grid column sizing, reading an
 * image size from a URL suffix, choosing a display scale, EXIF rotation lookup and bitmap
 * rotation, QR decoding with ZXing, and URL type tests. getScaleForFile feeds calculateScale with
 * file bounds, swapped when isRotatedImage (which reads getExifRotation) reports a sideways image;
 * getScaleForBitmap feeds it bitmap dimensions. No method keeps state between calls. Each method
 * first calls PatchProxy.proxy and, when the result's isSupport is set, returns that result
 * instead of running its own body.
 */
package com.evmeto.previewimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.zxing.utils.ScreenUtils;

public class PreviewImageUtil {
    public static PatchRedirect patchRedirect;
    /**
     * Built once when the class loads, from the external storage root at that moment.
     */
    public static final String DCIM_TRIBE_DIR = Environment.getExternalStorageDirectory().getPath() + "/DCIM/tribe";
    public static final int MAX_IMAGE_COUNT = 5;
    public static final int MAX_FILE_SIZE = 5 * 1024 * 1024;        // 1KB * 1024 * 5 = 5M

    /**
     * Fallback passed to getAttributeInt, so a file with no orientation tag reads as unrotated.
     */
    public static final int DEFAULT_ORIENTATION = ExifInterface.ORIENTATION_NORMAL;

    public static boolean isCameraAvailable() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2428, new Class[0], boolean.class);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        // Availability is proved by opening the default camera and writing its own parameters
        // back. Any exception in that round trip marks it unavailable, including the failure at
        // getParameters when Camera.open returns null.
        boolean available = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            available = false;
        }

        // Released even after a failed check; an error during release is only printed and does not
        // change the answer.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return available;
    }

    public static boolean copyFile(String fromFile, String toFile) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{fromFile, toFile}, null, patchRedirect, true, 2439,
                new Class[]{String.class, String.class}, boolean.class);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        // Only the source path is URI-decoded, e.g. "a%20b.jpg" becomes "a b.jpg"; toFile is used
        // exactly as given.
        String decodeFromFile = Uri.decode(fromFile);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        int byteSum = 0;
        try {
            File file = new File(decodeFromFile);
            // A missing source returns false before any destination file is created.
            if (!file.exists()) {
                return false;
            }

            inputStream = new FileInputStream(decodeFromFile);
            outputStream = new FileOutputStream(toFile);
            // Copies in 1444-byte chunks; byteSum only feeds the running printout.
            byte[] buffer = new byte[1444];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                byteSum += length;
                System.out.println(byteSum);
                outputStream.write(buffer, 0, length);
            }
            // Reached only after the whole source is copied; the finally block still closes both
            // streams before true is returned.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any exception from opening, reading or writing ends here, and a partly written
        // destination file is left in place.
        return false;
    }

    public static boolean isExternalStorageMounted() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2426, new Class[0], boolean.class);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        // True only for the fully mounted state; read-only or absent media return false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static int getColumnWidth(Activity context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 2427,
                new Class[]{Activity.class}, int.class);
        if (patchResult.isSupport) {
            return (Integer) patchResult.result;
        }

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Columns are whole inches of screen width (pixels divided by dpi), never fewer than 3;
        // e.g. 1080 px at 480 dpi gives 2, which is raised to 3.
        int columns = screenWidth / context.getResources().getDisplayMetrics().densityDpi;
        if (columns < 3)
            columns = 3;

        // The gap between columns is 2 dp in pixels; at density 3.0 that is 6 px.
        int widthIndent = (int) (2 * context.getResources().getDisplayMetrics().density);

        // Screen width minus the gaps, shared evenly: (1080 - 6 * 2) / 3 = 356 px per image, with
        // integer division dropping any remainder.
        int widthImage = (screenWidth - widthIndent * (columns - 1)) / columns;

        return widthImage;
    }

    public static int[] parseImageSize(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 2438,
                new Class[]{String.class}, int[].class);
        if (patchResult.isSupport) {
            return (int[]) patchResult.result;
        }
        int w = 0;
        int h = 0;
        try {
            // The text after "i=" must hold a one-digit width length, the width digits, any
            // filler, the height digits, and a one-digit height length at the very end. For
            // example, "3640x4803" gives w = 640 and h = 480. Without "i=", indexOf returns -1, so
            // parsing starts at the second character of the URL.
            String suffix = url.substring(url.indexOf("i=") + 2);
            int wLen = Integer.parseInt(suffix.substring(0, 1));
            int hLen = Integer.parseInt(suffix.substring(suffix.length() - 1));
            w = Integer.parseInt(suffix.substring(1, 1 + wLen));
            h = Integer.parseInt(suffix.substring(suffix.length() - 1 - hLen, suffix.length() - 1));

        } catch (Exception e) {
        }
        // A failed parse keeps the values set so far. w is assigned before h, so a bad height
        // yields {w, 0}, while a bad length digit yields {0, 0}.
        return new int[]{w, h};
    }

    public static float getScaleForBitmap(Bitmap bitmap, View mImageView) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bitmap, mImageView}, null, patchRedirect, true, 2433,
                new Class[]{Bitmap.class, View.class}, float.class);
        if (patchResult.isSupport) {
            return (Float) patchResult.result;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return calculateScale(mImageView, w, h);
    }

    public static float calculateScale(View mImageView, int w, int h) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{mImageView, new Integer(w), new Integer(h)}, null,
                patchRedirect, true, 2435, new Class[]{View.class, int.class, int.class}, float.class);
        if (patchResult.isSupport) {
            return (Float) patchResult.result;
        }
        // Scale is measured against the full screen size, not the view's own size; the view only
        // supplies the context.
        int windowWidth = ScreenUtils.getScreenWidth(mImageView.getContext());
        int windowHeight = ScreenUtils.getScreenHeight(mImageView.getContext());

        // Each branch returns windowWidth / w, fitting the image to screen width: a 540 x 960
        // image on a 1080 x 1920 screen scales by 2.0, and a 2160-wide one by 0.5. A zero width
        // gives Infinity under float division.
        if (w > windowWidth && h > windowHeight) {
            return 1.0f * windowWidth / w;
        } else if (w < windowWidth && h < windowHeight) {
            return 1.0f * windowWidth / w;
        } else if (w <= windowWidth && h > windowHeight) {
            return 1.0f * windowWidth / w;
        } else if (w > windowWidth && h <= windowHeight) {
            return 1.0f * windowWidth / w;
        }
        // Reached only when w equals the screen width and h is at most the screen height, or when
        // w is narrower and h exactly equals the screen height.
        return 1.0f;
    }

    public static float getScaleForFile(String path, View mImageView) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{path, mImageView}, null, patchRedirect, true, 2434,
                new Class[]{String.class, View.class}, float.class);
        if (patchResult.isSupport) {
            return (Float) patchResult.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; the returned bitmap is
        // ignored, and outWidth/outHeight carry the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // A 90 or 270 degree EXIF rotation shows the stored image sideways, so width and height
        // swap before scaling.
        if (isRotatedImage(path)) {
            w = options.outHeight;
            h = options.outWidth;
        }
        return calculateScale(mImageView, w, h);
    }

    public static int getExifRotation(String path) {
        int ret = 0;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 2440,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupport) {
            return (Integer) patchResult.result;
        }

        // Time spent reading EXIF is logged at debug level and the resulting rotation at error
        // level.
        long curTime = System.currentTimeMillis();
        Log.d("PreviewImageUtil", "curTime is : " + curTime);
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, DEFAULT_ORIENTATION);

            // Only the three pure rotation tags map to degrees. Normal, flipped, transposed or
            // unknown orientations, and any IOException, leave 0.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                ret = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                ret = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                ret = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("PreviewImageUtil", "rotation is : " + ret);

        long takeTime = System.currentTimeMillis() - curTime;
        Log.d("PreviewImageUtil", "take time : " + takeTime);
        return ret;
    }

    public static String decodeQrCode(Bitmap bitmap) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bitmap}, null, patchRedirect, true, 2432,
                new Class[]{Bitmap.class}, String.class);
        if (patchResult.isSupport) {
            return (String) patchResult.result;
        }
        if (bitmap == null) {
            return "";
        }

        // The result is an empty string, never null, for a null bitmap, an image over 8000 px on
        // either side, no QR code found, or any decoding exception.
        String res = "";
        //二维码扫描
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            //宽或高超过8000的图片，直接跳过二维码扫描
            if(width > 8000 || height > 8000){
                return "";
            }
            // One ARGB int per pixel; at the 8000 x 8000 limit that is 64,000,000 ints.
            int[] pixels = new int[width * height];

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

            // HybridBinarizer turns the luminance values into the black-and-white matrix that the
            // QR reader searches.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            QRCodeReader reader = new QRCodeReader();

            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); // 优化精度
            // decode throws when no code is found or it cannot be read, and the catch below turns
            // that into the empty result.
            Result result = reader.decode(binaryBitmap, hints);
            res = result.getText();
        } catch (Exception e) {

        }
        return res;
    }

    public static boolean isGifUrl(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 2436,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        // Case-insensitive and matches ".gif" anywhere, so "pic.GIF?x=1" or a folder named "a.gif"
        // counts; null or empty gives false.
        return !TextUtils.isEmpty(url) && url.toLowerCase().contains(".gif");
    }

    public static boolean isGifPath(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 2429,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        // Case-insensitive, but only at the end and without a dot: "a.gif" and "agif" match, while
        // "a.gif?x=1" does not.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith("gif");
    }

    public static boolean isFitWebpUrl(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 2437,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        // Case-sensitive substring test for that exact style parameter; null or empty gives false.
        return !TextUtils.isEmpty(url) && url.contains("x-oss-process=style/fit-webp");
    }

    public static int getRotationDegrees(String filePath) {
        int degrees = 0;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{filePath}, null, patchRedirect, true, 2431,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupport) {
            return (Integer) patchResult.result;
        }
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Same mapping as getExifRotation but without the timing logs; other orientation
            // values and an IOException give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degrees;
    }

    //todo:优化exif扫描，再需要用的时候进行扫描。也可以在选择文件的时候，就直接获取
    public static boolean isRotatedImage(String imagePath) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{imagePath}, null, patchRedirect, true, 2441,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupport) {
            return (Boolean) patchResult.result;
        }
        // EXIF is read again on every call. 90 and 270 count as rotated because they swap the
        // displayed width and height, while 0 and 180 keep them.
        int rotation = getExifRotation(imagePath);
        if (0 == rotation || 180 == rotation) {
            return false;
        } else {
            return true;
        }
    }

    public static Bitmap rotateBitmap(Bitmap origin, int rotate) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{origin, new Integer(rotate)}, null, patchRedirect, true, 2430,
                new Class[]{Bitmap.class, int.class}, Bitmap.class);
        if (patchResult.isSupport) {
            return (Bitmap) patchResult.result;
        }
        Bitmap retBitmap = null;

        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // A 400 x 300 bitmap rotated by 90 comes back 300 x 400; the filter flag smooths the
            // resampling.
            retBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Null when any Exception is thrown, including from a null origin, so callers must handle
        // a missing bitmap.
        return retBitmap;
    }
}
