/*
 * Wraps one MediaMetadataRetriever at a time. setDataSource releases the old one, opens the file
 * and caches duration, audio presence and rotation; only a fully successful read sets initialized.
 * Frame reads need that flag. release drops the retriever and the flag but keeps the cached
 * readings from the last read.
 */
package com.evmeto.tribe.module.publish.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * 读取本地视频信息与帧（基于 MediaMetadataRetriever）：时长（毫秒）、是否有音轨、旋转角度，以及指定时间（微秒）的帧。
 * setDataSource 失败时 isInitialized 为 false，其余读数为 0 / null。
 */
public class MediaInfoHelper {
    private MediaMetadataRetriever retriever;
    private boolean initialized;
    private long duration;
    private boolean hasAudio;
    private int videoDegree;

    public void setDataSource(String path) {
        release();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Missing or non-numeric metadata reads as 0 through parseLong, so it does not fail
            // the whole setup.
            duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // The retriever reports audio presence as the string "yes".
            hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            videoDegree = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad path, resets every reading so that values from an earlier
            // file do not linger.
            initialized = false;
            duration = 0;
            hasAudio = false;
            videoDegree = 0;
        }
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Duration in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    /**
     * Rotation as quarter turns clockwise (0 to 3).
     */
    public int getRotation() {
        // The double modulo turns negative angles positive: −90 gives 270, which becomes 3; 450
        // gives 90, which becomes 1.
        return ((videoDegree % 360) + 360) % 360 / 90;
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270).
     */
    public int getVideoDegree() {
        return videoDegree;
    }

    /**
     * Frame at the given time in microseconds, or null.
     */
    public Bitmap getFrameAtTime(long timeUs) {
        if (!initialized || retriever == null) {
            return null;
        }
        try {
            // OPTION_CLOSEST_SYNC returns the sync frame nearest to the time, so the frame can be
            // from slightly before or after timeUs.
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retriever = null;
        }
        initialized = false;
    }
}
