/*
 * Extracts evenly spaced preview frames from a media file on a background thread and hands them to
 * a Listener. The expected order is open(path), which creates the MediaInfoHelper, computes
 * frameCount and resets state, then setListener, then start, which runs run() on a new thread;
 * release stops the work and recycles collected frames. run reports onReady, fetches and
 * normalizes each frame, appends it to frames under the object's monitor, releases the helper and
 * delivers the list through onFrames unless stopped. The monitor guards started and frames between
 * the loader thread and release, while stopped is volatile. Each method except the plain accessors
 * first consults PatchProxy.proxy and returns early when isSupport is true.
 */
package com.evmeto.tribe.module.publish.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.LinkedList;
import java.util.List;

public class MediaFrameLoader implements Runnable {
    public static PatchRedirect patchRedirect;

    /**
     * Written by release on the caller's thread and read by run; volatile makes the write visible
     * even outside the monitor.
     */
    public volatile boolean stopped = false;
    public MediaInfoHelper mediaInfoHelper;

    /**
     * Guarded by this; while false, release is the one that must release the helper, since no
     * loader thread owns it yet.
     */
    private boolean started = false;

    public Listener listener;

    public int frameCount;

    // 整理后的帧图
    public LinkedList<Bitmap> frames;

    private Bitmap scaleBitmap(Bitmap origin, int weight, int height,
                               boolean needRecycle) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{
                origin, new Integer(weight), new Integer(height),
                new Byte(needRecycle ? (byte) 1 : (byte) 0)
        }, this, patchRedirect, false, 7806, new Class[]{
                Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE
        }, Bitmap.class);
        if (handle.isSupport) {
            return (Bitmap) handle.result;
        }
        if (origin == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio can change; 1920x1080 to 640x360
        // gives 1/3 on both.
        float scaleWidth = ((float) weight / origin.getWidth());
        float scaleHeight = ((float) height / origin.getHeight());
        if (scaleWidth == 1 && scaleHeight == 1)
            return origin;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true);
        // The original is recycled only after the copy exists and only when asked; normalizeFrame
        // always asks.
        if (needRecycle && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    // 根据视频时长确定采集多少帧：每5秒一帧，限定在12到50帧之间
    private int computeFrameCount() {
        PatchProxyResult handle = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7800, new Class[0], Integer.TYPE);
        if (handle.isSupport) {
            return (Integer) handle.result;
        }
        // For getDuration 120000 this gives 120, then 24 frames; 30000 gives 6, clamped to 12, and
        // 600000 gives 120, clamped to 50.
        long duration = mediaInfoHelper.getDuration() / 1000;
        long count = duration / 5;

        if (count < 12) {
            return 12;
        }

        if (count > 50) {
            return 50;
        }

        return (int) count;
    }

    // 把截到的图缩放到 640x360 ，或者 360x640
    private Bitmap normalizeFrame(Bitmap srcBitmap) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{
                srcBitmap
        }, this, patchRedirect, false, 7805, new Class[]{
                Bitmap.class
        }, Bitmap.class);
        if (handle.isSupport) {
            return (Bitmap) handle.result;
        }
        if (srcBitmap == null) {
            return null;
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // Landscape or square frames always go to 640x360; portrait frames become 360x640 only
        // when larger on either axis, so 300x500 is kept while 1080x1920 is scaled by 1/3.
        if (srcWidth >= srcHeight) {
            return scaleBitmap(srcBitmap, 640, 360, true);
        } else if (srcWidth > 360 || srcHeight > 640) {
            return scaleBitmap(srcBitmap, 360, 640, true);
        } else {
            return srcBitmap;
        }
    }

    // 检查是否初始化成功
    public boolean isReady() {
        PatchProxyResult handle = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7801, new Class[0], Boolean.TYPE);
        if (handle.isSupport) {
            return (Boolean) handle.result;
        }
        // False before open or after release has cleared the helper.
        if (mediaInfoHelper == null) {
            return false;
        }
        return mediaInfoHelper.isInitialized();
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7802, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Set under the lock before the thread starts, so a release from now on leaves the helper
        // to run to release.
        synchronized (this) {
            started = true;
        }
        Thread thread = new Thread(this);
        thread.start();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7803, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Set before taking the lock, so the loop's next check under the lock breaks out; clearing
        // listener drops the final callback.
        stopped = true;
        listener = null;
        synchronized (this) {
            // A helper never handed to the loader thread is released here.
            if (!started && mediaInfoHelper != null) {
                mediaInfoHelper.release();
                mediaInfoHelper = null;
            }
            // Every collected frame is recycled and the list emptied; frames are appended only
            // under this lock after a stopped check, so none arrive later.
            if (frames != null) {
                Bitmap emptyBitmap;
                for (int i = 0; i < frames.size(); i++) {
                    emptyBitmap = frames.get(i);
                    if (emptyBitmap != null) {
                        emptyBitmap.recycle();
                    }
                }
                frames.clear();
            }
        }
    }

    public void open(String path) {
        if (PatchProxy.proxy(new Object[]{
                path
        }, this, patchRedirect, false, 7799, new Class[]{
                String.class
        }, Void.TYPE).isSupport) {
            return;
        }
        mediaInfoHelper = new MediaInfoHelper();
        mediaInfoHelper.setDataSource(path);
        frameCount = computeFrameCount();
        stopped = false;
        // Resetting both flags and making a new list lets one loader be opened again after a
        // release.
        started = false;
        frames = new LinkedList<>();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7804, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Snapshotted so onReady and onError use the listener present when run began.
        Listener current = listener;
        if (mediaInfoHelper == null) {
            if (current != null) {
                current.onError("MediaFrameLoader init failure!");
            }
            return;
        }

        long duration = mediaInfoHelper.getDuration();
        // open always yields 12 to 50, so this branch is reached only if frameCount is changed
        // after open.
        if (frameCount <= 0) {
            mediaInfoHelper.release();
            if (current != null) {
                current.onError("you must specify size!");
            }
            return;
        }
        if (current != null) {
            current.onReady(mediaInfoHelper.hasAudio(), mediaInfoHelper.getRotation(),
                    mediaInfoHelper.getVideoDegree());
        }
        // The quotient is cast to int before multiplying, e.g. duration 120000 and 24 frames give
        // 5000 * 1000 = 5000000, so frame i is requested at i * 5000000.
        final int frameTimeInterval = (int) (duration / frameCount) * 1000;
        Bitmap bitmap;
        long startFrameTime;
        for (int i = 0; i < frameCount; i++) {

            startFrameTime = (long) i * frameTimeInterval;
            // 起始时间为0时改用1
            bitmap = mediaInfoHelper.getFrameAtTime(startFrameTime == 0 ? 1 : startFrameTime);
            bitmap = normalizeFrame(bitmap);
            // Checking stopped under the same lock as release means no frame is added after
            // release has recycled the list.
            synchronized (this) {
                if (stopped) {
                    break;
                }
                if (frames != null) {
                    frames.addLast(bitmap);
                }
            }
        }
        // The helper is released whether the loop finished or broke early.
        mediaInfoHelper.release();
        Listener callback;
        // Re-checked under the lock so a release during extraction suppresses onFrames; the
        // listener is read again since release sets it to null.
        synchronized (this) {
            if (stopped) {
                return;
            }
            callback = listener;
        }
        if (callback != null) {
            // The list handed over is the loader's own frames field, which a later release
            // recycles and clears.
            callback.onFrames(frames);
        }
    }

    /**
     * Callbacks run on whichever thread executes run, which is the new thread created by start.
     */
    public interface Listener {
        PatchRedirect patchRedirect = null;

        /**
         * Called once, before any frame is fetched.
         */
        void onReady(boolean hasAudio, int rotation, int videoDegree);

        void onError(String msg);

        void onFrames(List<Bitmap> frames);

    }
}
