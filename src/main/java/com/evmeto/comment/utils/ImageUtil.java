/*
 * Image helpers for the comment module: deleting the external temp folder and asking the media
 * scanner to rescan it, building GradientDrawable backgrounds whose sizes are given in dp,
 * detecting GIF paths, and recycling bitmaps held in a shared static cache. Each method first
 * calls PatchProxy.proxy and returns the proxied result when isSupport is set.
 */
package com.evmeto.comment.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ImageUtil {
    public static PatchRedirect patchRedirect;
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes.
     */
    public static final int MAX_IMAGE_SIZE = 5 * 1024 * 1024;
    public static final int MAX_IMAGE_COUNT = 5;
    /**
     * Resolved once, when the class loads, from the external storage root and the temp path in
     * Const.
     */
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory() + Const.ConstStat.TEMP_DIR_PATH;
    /**
     * Process-wide cache that is emptied only by recycleBitmaps.
     */
    public static Map<String,Bitmap> bitmapCache= new HashMap<>();


    public static void clearTempFiles(Context context) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect1, true, 6754, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + Const.ConstStat.TEMP_DIR_PATH);
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            // listFiles returns null on an I/O error, so the loop falls back to an empty array.
            File[] childFiles = dir.listFiles();
            for (File childFile : childFiles != null ? childFiles : new File[0]) {
                // Only direct children are deleted; File.delete fails on a non-empty subdirectory,
                // and that in turn leaves the folder itself in place.
                childFile.delete();
            }
        }
        dir.delete();
        // Broadcasts a media scan so the system media index reflects the removal.
        scanFile(context, dir);
    }

    public static GradientDrawable createRoundedDrawable(String color, float radius) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{color, new Float(radius)}, null, patchRedirect1, true, 6755, new Class[]{String.class, Float.TYPE}, GradientDrawable.class);
        if (result.isSupport) {
            return (GradientDrawable) result.result;
        }
        // A border width of 0 skips the stroke, so the empty border colour is never parsed.
        return createBorderedDrawable(color, "", 0, radius);
    }

    public static GradientDrawable createDrawableWithCornerRadii(String color, float[] corners) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{color, corners}, null, patchRedirect1, true, 6756, new Class[]{String.class, float[].class}, GradientDrawable.class);
        if (result.isSupport) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable drawable = new GradientDrawable();
        // The integer pixel size of 1 dp is used as a scale factor; for example, where dp2px(1) is
        // 3, a 4 dp corner becomes 12 px.
        int radio = DYDensityUtils.dp2px(1.0F);
        drawable.setColor(Color.parseColor(color));
        for (int i = 0; i < corners.length; i++) {
            // Scales the caller's array in place, so passing the same array twice scales it twice;
            // Android expects eight values, one x and y radius per corner.
            corners[i] = radio * corners[i];
        }
        drawable.setCornerRadii(corners);
        return drawable;
    }

    public static GradientDrawable createBorderedDrawable(String bgColor, String borderColor, float borderWidth, float radius) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bgColor, borderColor, new Float(borderWidth), new Float(radius)}, null, patchRedirect1, true, 6757, new Class[]{String.class, String.class, Float.TYPE, Float.TYPE}, GradientDrawable.class);
        if (result.isSupport) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable drawable = new GradientDrawable();
        int radio = DYDensityUtils.dp2px(1.0F);
        // Color.parseColor throws IllegalArgumentException for an unrecognized colour string.
        drawable.setColor(Color.parseColor(bgColor));
        if (borderWidth != 0) {
            // The border width is converted directly by dp2px, while the radius below is
            // multiplied by the rounded 1 dp factor.
            drawable.setStroke(DYDensityUtils.dp2px(borderWidth), Color.parseColor(borderColor));
        }
        drawable.setCornerRadius(radio * radius);
        return drawable;
    }

    public static boolean isGifPath(String path) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, patchRedirect1, true, 6752, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // Case-insensitive suffix check: "a.GIF" matches, and so does any path ending in those
        // three letters without a dot; null or empty gives false.
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith("gif");
    }

    public static void recycleBitmaps(){
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], null, patchRedirect1, true, 6753, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if(bitmapCache.size()>0){
            Collection<Bitmap> bitmaps = bitmapCache.values();
            for (Bitmap bitmap : bitmaps) {
                // Skips null entries and bitmaps already recycled.
                if(null!= bitmap &&!bitmap.isRecycled()){
                    bitmap.recycle();
                }

            }
        }
        System.gc();
        // The cache is cleared after recycling so later lookups never return a recycled bitmap.
        bitmapCache.clear();
    }

    public static void scanFile(Context context, File file){
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context, file}, null, patchRedirect1, true, 6751, new Class[]{Context.class, File.class}, Void.TYPE).isSupport) {
            return;
        }
        // Asks the media scanner to rescan the given file's URI.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
