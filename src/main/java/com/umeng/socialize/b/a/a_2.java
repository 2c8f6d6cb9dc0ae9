/*
 * Converts share images between UMImage, byte arrays, Bitmaps, Drawables, resource ids and files,
 * and shrinks encoded images to fit a byte limit. a(UMImage, int) is the main entry: it measures
 * the image with a(UMImage), then either lowers encoder quality through a(byte[], int,
 * CompressFormat) or rescales the decoded bitmap until it fits. File bytes are read through b_2's
 * helper and re-encoded with the downsampling chosen by d(byte[]). Failures are logged through
 * SLog and mostly come back as null, an empty array or DefaultClass.getBytes() rather than as
 * exceptions. All methods are static, and the static initializer runs once, before the first use
 * of any of them.
 */
package com.umeng.socialize.b.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.umeng.socialize.b.b.b_2;
import com.umeng.socialize.b.b.c_2;
import com.umeng.socialize.b.b.d_2;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.net.utils.SocializeNetUtils;
import com.umeng.socialize.utils.DefaultClass;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UmengText;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_2 {

    public static PatchRedirect patch$Redirect;

    static {
        com.umeng.socialize.b.b.a_2.a();
    }

    public a_2() {
    }

    public static byte[] a(UMImage image, int maxSize) {
        if (image == null) {
            return DefaultClass.getBytes();
        }
        // For a file image the size compared is the file's length, from a(File), not the length of
        // the byte array.
        if (image.asBinImage() == null || a(image) < maxSize) {
            return image.asBinImage();
        }
        if (image.compressStyle == UMImage.CompressStyle.QUALITY) {
            return a(image.asBinImage(), maxSize, image.compressFormat);
        }
        try {
            byte[] data = image.asBinImage();
            if (data == null) {
                return new byte[1];
            }
            if (data.length <= 0) {
                return image.asBinImage();
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The original bytes go into the buffer first so the loop starts from the unscaled
            // size; if they already fit, the loop is skipped and data is returned unchanged.
            byteArrayOutputStream.write(data, 0, data.length);
            // scale the bitmap down until its encoded form fits the size limit
            while (byteArrayOutputStream.toByteArray().length > maxSize) {
                // Each pass divides both sides by sqrt(data.length / maxSize), so the pixel count
                // falls by about that ratio; for example 400,000 bytes against a 100,000 limit
                // gives 2, turning 2000x1000 into 1000x500. Data is reassigned after each
                // compress, so the next factor uses the new size.
                double sqrt = Math.sqrt(data.length * 1.0d / maxSize);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / sqrt), (int) (bitmap.getHeight() / sqrt), true);
                byteArrayOutputStream.reset();
                if (bitmap != null) {
                    bitmap.compress(image.compressFormat, 100, byteArrayOutputStream);
                    data = byteArrayOutputStream.toByteArray();
                }
            }
            if (byteArrayOutputStream.toByteArray().length > maxSize) {
                return null;
            }
            return data;
        } catch (Throwable e) {
            SLog.error(e);
            return DefaultClass.getBytes();
        }
    }

    public static byte[] b(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Estimates the uncompressed pixel memory in kilobytes from row bytes times height,
            // not the encoded size.
            int sizeKb = (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            int quality = 100;
            // lower the quality in proportion to how far the bitmap exceeds the limit
            if (((float) sizeKb) > c_2.g) {
                // Quality falls in proportion to the excess: a bitmap whose estimate is four times
                // c_2.g is compressed at quality 25.
                quality = (int) ((c_2.g / ((float) sizeKb)) * 100.0f);
            }
            if (bitmap != null) {
                bitmap.compress(compressFormat, quality, byteArrayOutputStream);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            SLog.error(UmengText.IMAGE.BITMAOTOBINARY, e);
            return DefaultClass.getBytes();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    SLog.error(UmengText.IMAGE.CLOSE, e);
                }
            }
        }
    }

    public static String c(byte[] data) {
        return d_2.a(data);
    }

    /**
     * Decodes only the bounds first, so the dimensions are read without allocating pixels, then
     * picks a subsample factor against UMImage.MAX_WIDTH and MAX_HEIGHT.
     */
    public static BitmapFactory.Options d(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int widthRatio = (int) Math.ceil(options.outWidth / UMImage.MAX_WIDTH);
        int heightRatio = (int) Math.ceil(options.outHeight / UMImage.MAX_HEIGHT);
        // When both ratios exceed 1 the larger one becomes inSampleSize; otherwise a single side
        // is subsampled only when its ratio is above 2, height checked first. Ratios 3 and 1 give
        // 3; ratios 2 and 1 leave the default, which decodes at full size.
        if (heightRatio <= 1 || widthRatio <= 1) {
            if (heightRatio > 2) {
                options.inSampleSize = heightRatio;
            } else if (widthRatio > 2) {
                options.inSampleSize = widthRatio;
            }
        } else if (heightRatio > widthRatio) {
            options.inSampleSize = heightRatio;
        } else {
            options.inSampleSize = widthRatio;
        }
        // Cleared so that a caller decoding with these options gets real pixels.
        options.inJustDecodeBounds = false;
        return options;
    }

    public static int e(byte[] data) {
        return data != null ? data.length : 0;
    }

    /**
     * An IOException while getting the target file from b_2 is logged and gives null; write
     * failures inside a(byte[], File) also give null.
     */
    public static File b(byte[] data) {
        try {
            return a(data, b_2.a().b());
        } catch (IOException e) {
            SLog.error(UmengText.IMAGE.BINARYTOFILE, e);
            return null;
        }
    }

    /**
     * Null comes back for a missing file or when SocializeUtils.assertBinaryInvalid returns false;
     * bytes whose d_2.a result equals d_2.m[1] pass through untouched, and any other bytes are
     * downsampled and re-encoded.
     */
    public static byte[] b(File file, Bitmap.CompressFormat compressFormat) {
        if (file == null || !file.getAbsoluteFile().exists()) {
            return null;
        }
        byte[] data = b_2.a().a(file);
        if (!SocializeUtils.assertBinaryInvalid(data)) {
            return null;
        }
        if (d_2.m[1].equals(d_2.a(data))) {
            return data;
        }
        return a(data, compressFormat);
    }

    public static byte[] a(String url) {
        return SocializeNetUtils.getNetData(url);
    }

    /**
     * BitmapFactory also returns null for bytes it cannot decode.
     */
    public static Bitmap a(byte[] data) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    /**
     * Overwrites any existing content of the file.
     */
    public static File a(byte[] data, File file) {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedOutputStream.write(data);
        } catch (Exception e) {
            SLog.error(UmengText.IMAGE.GET_FILE_FROM_BINARY, e);
            file = null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    SLog.error(UmengText.IMAGE.CLOSE, e);
                    // A failed close also counts as failure, because closing is what flushes the
                    // buffered bytes, so the file may be incomplete.
                    file = null;
                }
            }
        }
        // Null is returned when the write failed, so the caller can detect the failure
        // from the return value.
        return file;
    }

    public static byte[] a(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return b(bitmap, compressFormat);
    }

    public static Bitmap a(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // An opacity of -1 means opaque, so the drawable gets the 2-byte RGB_565 format; other
        // drawables keep an alpha channel with ARGB_8888. The drawable must report a positive
        // intrinsic size, since createBitmap rejects widths or heights of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] a(Context context, int resId, boolean isRaw, Bitmap.CompressFormat compressFormat) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!isRaw) {
            Bitmap bitmap;
            Resources resources = context.getResources();
            // API 21 and later take the theme-aware overload, given a null theme; older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                bitmap = a(resources.getDrawable(resId, null));
            } else {
                bitmap = a(resources.getDrawable(resId));
            }
            if (bitmap != null) {
                bitmap.compress(compressFormat, 100, byteArrayOutputStream);
            }
            return byteArrayOutputStream.toByteArray();
        } else {
            byte[] data;
            InputStream inputStream = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 halves pixel memory for raw resources, which are decoded at full size.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                inputStream = context.getResources().openRawResource(resId);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (bitmap != null) {
                    bitmap.compress(compressFormat, 100, byteArrayOutputStream);
                }
                data = byteArrayOutputStream.toByteArray();
            } catch (Error e) {
                SLog.error(UmengText.IMAGE.TOOBIG, e);
                data = new byte[0];
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        SLog.error(UmengText.IMAGE.CLOSE, e);
                    }
                }
            }
            return data;
        }
    }

    public static byte[] a(File file, Bitmap.CompressFormat compressFormat) {
        return b(file, compressFormat);
    }

    public static int a(UMImage image) {
        // File images are measured on disk, all others by their byte array length, with null
        // arrays counting as 0.
        if (image.getImageStyle() == UMImage.FILE_IMAGE) {
            return a(image.asFileImage());
        }
        return e(image.asBinImage());
    }

    public static byte[] a(byte[] data, Bitmap.CompressFormat compressFormat) {
        byte[] result = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            BitmapFactory.Options options = d(data);
            // Decodes with the sample size from d, so oversized images shrink before compression;
            // null or undecodable input ends in the catch or an empty result.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(compressFormat, 100, byteArrayOutputStream);
                // Recycling right after compressing frees the pixel memory before the byte array
                // is copied out.
                bitmap.recycle();
                System.gc();
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // On an exception the result stays null.
            SLog.error(UmengText.IMAGE.FILE_TO_BINARY_ERROR, e);
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    SLog.error(UmengText.IMAGE.CLOSE, e);
                }
            }
        }
        return result;
    }

    public static byte[] a(byte[] data, int maxSize, Bitmap.CompressFormat compressFormat) {
        // Input exactly equal to maxSize still goes through the loop.
        if (data == null || data.length < maxSize) {
            return data;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        boolean done = false;
        int attempt = 1;
        // lower the quality step by step, at most ten times, until the output is small enough
        while (!done && attempt <= 10) {
            // Quality runs 80, 64, 51, 40, 32, 26, 20, 16, 13, 10 over the ten attempts, truncated
            // from 0.8 to the power of the attempt, times 100.
            int quality = (int) (Math.pow(0.8, attempt) * 100.0);
            if (bitmap != null) {
                bitmap.compress(compressFormat, quality, byteArrayOutputStream);
            }
            if (byteArrayOutputStream.size() < maxSize) {
                done = true;
            } else {
                byteArrayOutputStream.reset();
                attempt++;
            }
        }
        // If even quality 10 is too large, the last reset leaves the buffer empty, so the result
        // is a zero-length array and THUMB_ERROR is logged; a null bitmap writes nothing and ends
        // the same way.
        byte[] result = byteArrayOutputStream.toByteArray();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (result != null && result.length <= 0) {
            SLog.E(UmengText.IMAGE.THUMB_ERROR);
        }
        return result;
    }

    public static int a(File file) {
        int size = 0;
        if (file != null) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // For a plain file, available() gives the bytes left to read, which here is the
                // whole file size; errors are logged and 0 is returned, as it is for a null file.
                size = inputStream.available();
            } catch (Throwable e) {
                SLog.error(UmengText.IMAGE.GET_IMAGE_SCALE_ERROR, e);
            }
        }
        return size;
    }
}
