/*
 * Gives bridge callers a persistent string key-value store and image saving. set, get and remove
 * all open the same DYKV instance named by MMAP_ID, so a value written by one call is read by the
 * others. saveImg either loads an image by URL and hands the bitmap to saveImageToGallery, or
 * decodes base64 data into the app cache. saveImageToGallery writes the file to a gallery
 * directory and triggers a media scan. Both paths report the file location as {"path": ...}.
 */
package com.dalroro.sdk.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYKV;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Storage extends BridgeHandler {

    /**
     * Name of the shared store. Changing it makes previously saved values unreachable through this
     * bridge.
     */
    public static final String MMAP_ID = "h5_bridge_kv";

    /**
     * Non-String values such as numbers or null are not written, yet the caller is still answered
     * with success and any earlier value under the key stays.
     */
    public static void set(Context context, Map args, DYBridgeCallback callback) {
        String key = (String) args.get("key");
        if (TextUtils.isEmpty(key)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }

        Object value = args.get("value");
        DYKV kv = DYKV.getByName(MMAP_ID);
        if (value instanceof String) {
            kv.putString(key, (String) value);
        }
        callback.onResult(null);
    }

    public static void get(Context context, Map args, DYBridgeCallback callback) {
        String key = (String) args.get("key");
        if (TextUtils.isEmpty(key)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }
        DYKV kv = DYKV.getByName(MMAP_ID);
        JSONObject result = new JSONObject();
        // The reply is always an object with a single "value" entry, holding whatever DYKV returns
        // for the key, including when it is absent.
        result.put("value", kv.getString(key));
        callback.onResult(result);

    }

    public static void remove(Context context, Map args, DYBridgeCallback callback) {
        String key = (String) args.get("key");
        if (TextUtils.isEmpty(key)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }

        DYKV kv = DYKV.getByName(MMAP_ID);
        kv.remove(key);
        callback.onResult(null);
    }

    public static void saveImg(Context context, Map args, final DYBridgeCallback callback) {
        // "type" selects how "img" is read: 0 treats it as a URL and 1 as base64 image data.
        int type = (int) args.get("type");
        final String img = (String) args.get("img");
        if (type == 0) {
            //url
            DYImageLoader.getInstance().loadBitmap(DYEnvConfig.application, img,
                    new DYImageLoader.OnBitmapListener() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            saveImageToGallery(DYEnvConfig.application, bitmap, callback);
                        }

                        @Override
                        public void error() {
                            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "");
                        }

                        @Override
                        public void complete() {

                        }
                    });
        } else if (type == 1) {
            //base64
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {

                            byte[] buffer = Base64.decode(img, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
                                    buffer.length);
                            // decodeByteArray returns null for bytes that are not a supported
                            // image, which becomes the "bitmap is null" error.
                            if (bitmap != null) {
                                // This branch saves to the app cache, not the gallery, and names
                                // the file by the current time in milliseconds. java.lang.System
                                // is written out because this package's own System class would
                                // otherwise shadow it.
                                File file = DYFileUtils.saveBitmapToCache(bitmap, java.lang.System.currentTimeMillis() + ".png");
                                JSONObject json = new JSONObject();
                                json.put("path", file.getAbsolutePath());
                                callback.onResult(json);
                            } else {
                                callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "bitmap is null");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, throwable.getMessage());
                        }
                    });
        }
    }

    public static void saveImageToGallery(final Context context, final Bitmap bmp, final DYBridgeCallback callback) {
        Observable.just(true)
                .map(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        String fileName = java.lang.System.currentTimeMillis() + ".png";
                        // The file is named by the current milliseconds and written by
                        // saveBitmapAsJpeg into the directory from getDcimDouyuDir.
                        File saveDir = new File(DYFileUtils.getDcimDouyuDir());
                        File saveBitmap = DYFileUtils.saveBitmapAsJpeg(bmp, saveDir, fileName);

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.parse("file://" + saveBitmap.getAbsolutePath());
                        mediaScanIntent.setData(contentUri);
                        context.sendBroadcast(mediaScanIntent);
                        return saveBitmap.getAbsolutePath();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String imgPath) {
                        JSONObject json = new JSONObject();
                        json.put("path", imgPath);
                        callback.onResult(json);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stack traces are printed only in debug builds. The caller always gets
                        // the throwable's message, which may be null.
                        if (DYEnvConfig.isDebug)
                            throwable.printStackTrace();
                        callback.onError(DYBridgeCallback.ERROR_UNKNOWN, throwable.getMessage());
                    }
                });

    }
}
