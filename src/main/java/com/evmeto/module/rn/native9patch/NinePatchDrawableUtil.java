/*
 * Turns a URL or a bitmap into a NinePatchDrawable and caches downloads on disk. loadNinePatch
 * maps a URL to a file named by the MD5 of the URL plus a .png suffix in the image cache
 * directory. A file that is already cached is decoded at once; otherwise the download library
 * fetches it into that same path and the callback fires from the listener. Both paths end in
 * toNinePatchDrawable, which needs the nine-patch chunk embedded in the bitmap and reads its
 * padding with readNinePatchPadding, and a missing piece yields a null drawable rather than an
 * exception.
 */
package com.evmeto.module.rn.native9patch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchDrawableUtil {
    public static PatchRedirect patchRedirect;

    /**
     * Receives the result of loadNinePatch; the drawable is null on an empty URL, a failed
     * download or an image without a usable chunk.
     */
    public interface NinePatchCallback {
        public void onLoaded(NinePatchDrawable drawable);
    }

    public static void loadNinePatch(String url, NinePatchCallback ninePatchCallback) {
        if (PatchProxy.proxy(new Object[]{url, ninePatchCallback}, null, patchRedirect, true, 3427, new Class[]{String.class, NinePatchCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty or null URL reports null at once instead of starting a download.
        if (TextUtils.isEmpty(url)) {
            if (ninePatchCallback != null) {
                ninePatchCallback.onLoaded(null);
            }
            return;
        }
        // The cache name md5(url) + ".png" is the same name the download below writes, so once a
        // download has finished, later calls for that URL take this branch.
        File cacheFile = new File(DYFileUtils.getImageCacheDir().getAbsolutePath() + File.separator + DYMD5Utils.md5(url) + ".png");
        if (cacheFile.exists()) {
            if (ninePatchCallback != null) {
                // Decoding happens synchronously on the calling thread here, so the callback runs
                // before loadNinePatch returns.
                ninePatchCallback.onLoaded(toNinePatchDrawable(BitmapFactory.decodeFile(cacheFile.getAbsolutePath())));
            }
        } else {
            DYDownloadTask downloadTask = new DYDownloadTask.Builder(url, DYFileUtils.getImageCacheDir()
                    .getAbsolutePath(), DYMD5Utils.md5(url) + ".png")
                    .build();
            DYDownload.with().enqueue(downloadTask, new SimpleDYDownloadListener() {
                @Override
                public void completed(@NonNull DYDownloadTask task, long totalBytesCount) {
                    if (PatchProxy.proxy(new Object[]{task, new Long(totalBytesCount)}, this, patchRedirect, false, 3468, new Class[]{DYDownloadTask.class, long.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The callback fires only when the finished task exposes a file; otherwise
                    // nothing is reported.
                    if (task.getFile() != null) {
                        if (ninePatchCallback != null) {
                            ninePatchCallback.onLoaded(toNinePatchDrawable(BitmapFactory.decodeFile(task.getFile().getAbsolutePath())));
                        }
                    }
                }

                @Override
                public void error(@NonNull DYDownloadTask task, @NonNull Exception e) {
                    if (PatchProxy.proxy(new Object[]{task, e}, this, patchRedirect, false, 3469, new Class[]{DYDownloadTask.class, Exception.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (ninePatchCallback != null) {
                        ninePatchCallback.onLoaded(null);
                    }
                }
            });
        }
    }

    public static NinePatchDrawable toNinePatchDrawable(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, patchRedirect, true, 3428, new Class[]{Bitmap.class}, NinePatchDrawable.class);
        if (proxyResult.isSupport) {
            return (NinePatchDrawable) proxyResult.result;
        }
        if (bitmap == null) {
            return null;
        }
        // BitmapFactory attaches a chunk only when the PNG carries compiled nine-patch data;
        // without it no drawable is built.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null) {
            return null;
        }
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        Rect rect = readNinePatchPadding(chunk);
        if (rect == null) {
            return null;
        }
        // The application's resources supply the density, and the source-name argument is passed
        // as null.
        return new NinePatchDrawable((DYEnvConfig.application.getResources()), bitmap, chunk, rect, null);
    }


    public static Rect readNinePatchPadding(byte[] bNoChunk) throws RuntimeException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bNoChunk}, null, patchRedirect, true, 3429, new Class[]{byte[].class}, Rect.class);
        if (proxyResult.isSupport) {
            return (Rect) proxyResult.result;
        }
        // Reads the chunk in native byte order, following its header layout: a deserialized flag
        // byte, then counts of x-divs, y-divs and colors, then two int offsets, then the four
        // padding ints in left, right, top, bottom order.
        if (bNoChunk != null && bNoChunk.length != 0) {
            ByteBuffer buffer = null;
            try {
                buffer = ByteBuffer.wrap(bNoChunk).order(ByteOrder.nativeOrder());
            } catch (Exception e) {
                MasterLog.i(e);
                return null;
            }
            if (buffer != null) {
                byte wasDeserialized = buffer.get();
                // A zero flag byte yields null instead of padding.
                if (wasDeserialized == 0) {
                    return null;
                } else {
                    try {
                        buffer.get();
                        buffer.get();
                        int[] nc = new int[buffer.get()];
                        // skip the two ints that precede the padding
                        buffer.getInt();
                        buffer.getInt();
                        Rect rect = new Rect();
                        rect.left = buffer.getInt();
                        rect.right = buffer.getInt();
                        rect.top = buffer.getInt();
                        rect.bottom = buffer.getInt();
                        return rect;
                    } catch (Exception e) {
                        MasterLog.i(e);
                        return null;
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }
}
