/*
 * Static helpers for local video in the publish flow. They build a LocalVideoModel with its
 * duration, format durations as mm:ss or hh:mm:ss, produce thumbnails, list device videos from
 * MediaStore as an RxJava Observable, read a duration with MediaMetadataRetriever and turn a path
 * into a playable URL. Each method first offers its arguments to PatchProxy.proxy with the shared
 * static patchRedirect and returns the proxied result when isSupport is true. The two duration
 * formatters rely on padTwoDigits for zero padding and share the same minute and hour split and
 * the 99:59:59 cap. The methods are independent and need no call order.
 */
package com.evmeto.tribe.module.publish.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoUtils {
    public static PatchRedirect patchRedirect;

    /**
     * The duration comes from MediaPlayer.getDuration in milliseconds. MediaPlayer.create returns
     * null when the file cannot be prepared, and any exception is only printed, so in both cases
     * the model comes back with just its path set. The player is released right after reading to
     * free its native resources.
     */
    public static LocalVideoModel createLocalVideoModel(Context context, String videoPath){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, videoPath}, null, patchRedirect, true, 8198, new Class[]{Context.class, String.class}, LocalVideoModel.class);
        if (proxyResult.isSupport) {
            return (LocalVideoModel) proxyResult.result;
        }

        LocalVideoModel videoModel = new LocalVideoModel();
        videoModel.setVideoPath(videoPath);
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(videoPath)));
            if(mediaPlayer != null) {
                videoModel.setDuration(mediaPlayer.getDuration());
                mediaPlayer.release();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return videoModel;
    }

    /**
     * Positive values under one second round up to 00:01, while longer ones are truncated to whole
     * seconds. For example, 1999 ms gives 00:01, and 125000 ms is 125 s, that is 2 min and 5 s,
     * giving 02:05.
     */
    public static String formatDurationMillis(long millis) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(millis)}, null, patchRedirect, true, 8194, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else if (millis <= 0L) {
            return "00:00";
        } else if ((float) millis > 0.0F && millis <= 1000L) {
            return "00:01";
        } else {
            int totalSeconds = (int) (millis / 1000L);
            int totalMinutes = totalSeconds / 60;
            if (totalMinutes < 60) {
                int seconds = totalSeconds % 60;
                return padTwoDigits(totalMinutes) + ":" + padTwoDigits(seconds);
            } else {
                // From one hour on, an hours field is added. For example, 3725000 ms is 3725 s and
                // 62 min, which is 1 h and 2 min, leaving 3725 - 3600 - 120 = 5 s, so the result
                // is 01:02:05.
                int totalHour = totalMinutes / 60;
                // Values of 100 hours or more are capped at 99:59:59; 99 hours itself still prints
                // normally.
                if (totalHour > 99) {
                    return "99:59:59";
                } else {
                    int minutes = totalMinutes % 60;
                    int seconds = totalSeconds - totalHour * 3600 - minutes * 60;
                    return padTwoDigits(totalHour) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                }
            }
        }
    }

    /**
     * Uses the same layout as formatDurationMillis, but the input is already whole seconds and
     * there is no round-up case: 59 gives 00:59 and 3600 gives 01:00:00.
     */
    public static String formatDurationSeconds(long seconds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(seconds)}, null, patchRedirect, true, 8193, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else if (seconds <= 0L) {
            return "00:00";
        } else {
            int totalSeconds = (int) seconds;
            int totalMinutes = totalSeconds / 60;
            if (totalMinutes < 60) {
                int seconds_ = totalSeconds % 60;
                return padTwoDigits(totalMinutes) + ":" + padTwoDigits(seconds_);
            } else {
                int totalHour = totalMinutes / 60;
                if (totalHour > 99) {
                    return "99:59:59";
                } else {
                    int minutes = totalMinutes % 60;
                    // Recomputed from the long input minus the whole hours and minutes, which
                    // equals totalSeconds % 60.
                    int seconds_ = (int) (seconds - totalHour * 3600 - minutes * 60);
                    return padTwoDigits(totalHour) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds_);
                }
            }
        }
    }

    public static String padTwoDigits(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, 8195, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            // Only 0 to 9 get a leading zero: 7 gives 07, 12 gives 12 and -3 stays -3. Values of
            // 100 or more print with three or more digits.
            return i < 0 || i >= 10 ? "" + i : "0" + Integer.toString(i);
        }
    }

    /**
     * A stored thumbnail file takes priority over extracting a frame from the video, and kind is
     * passed straight to ThumbnailUtils as the thumbnail size kind. Either branch can yield null
     * when decoding fails, and model must be non-null.
     */
    public static Bitmap getVideoThumbnail(LocalVideoModel model, int kind) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, new Integer(kind)}, null, patchRedirect, true, 8196, new Class[]{LocalVideoModel.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap bitmap;

        if (model.getThumbPath() != null) {
            bitmap = BitmapFactory.decodeFile(model.getThumbPath());
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(model.getVideoPath(), kind);
        }
        return bitmap;
    }


    public static Observable<ArrayList<LocalVideoModel>> queryLocalVideos(final Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 8191, new Class[]{Context.class}, Observable.class);
        if (proxyResult.isSupport) {
            return (Observable) proxyResult.result;
        }

        // The query runs only when the Observable is subscribed. It runs on a new thread, delivers
        // results on the Android main thread and repeats in full for each subscription.
        return Observable.create(new Observable.OnSubscribe<ArrayList<LocalVideoModel>>() {
            // A separate redirect for the subscribe callback, passed with this as the instance;
            // when it reports isSupport, the query is skipped and nothing is emitted.
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Subscriber<? super ArrayList<LocalVideoModel>> subscriber) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 7690, new Class[]{Subscriber.class}, Void.TYPE);
                if (proxyResult.isSupport) {
                    return;
                }

                ArrayList<LocalVideoModel> videoModels = new ArrayList<>();
                ContentResolver resolver = context.getContentResolver();
                try {
                    // Rows come newest-modified first. A null projection returns all columns, and
                    // each field is then found by column name.
                    Cursor videoCursor = resolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Video.Media.DATE_MODIFIED + " desc");
                    if (videoCursor != null) {
                        while (videoCursor.moveToNext()) {
                            LocalVideoModel videoModel = new LocalVideoModel();
                            videoModel.setDuration(
                                    videoCursor.getLong(
                                            videoCursor
                                                    .getColumnIndex(MediaStore.Video.Media.DURATION)));
                            // DATA is the file path, stored as the model's videoPath, which is the
                            // value the thumbnail and duration helpers read.
                            videoModel.setVideoPath(
                                    videoCursor.getString(
                                            videoCursor
                                                    .getColumnIndex(MediaStore.Video.Media.DATA)));
                            // DATE_ADDED, which MediaStore keeps in seconds since the epoch, is
                            // stored as the raw cursor string without conversion.
                            videoModel.setCreateTime(
                                    videoCursor.getString(
                                            videoCursor
                                                    .getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
                            videoModel.setVideoName(
                                    videoCursor.getString(
                                            videoCursor
                                                    .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                            videoModels.add(videoModel);
                        }
                        // The whole list is emitted once, after every row has been read. A null
                        // cursor emits nothing, and the stream just completes.
                        subscriber.onNext(videoModels);
                        videoCursor.close();
                    }
                } catch (Exception e) {
                    // Query and read errors go to onError, and onCompleted below is still called
                    // afterwards.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 读取视频文件的时长（毫秒），读取失败时返回 0
     */
    public static long getVideoDuration(LocalVideoModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, null, patchRedirect, true, 8197, new Class[]{LocalVideoModel.class}, Long.TYPE);
        if (proxyResult.isSupport) {
            return ((Long) proxyResult.result).longValue();
        }

        // Stays 0 unless parsing succeeds. extractMetadata returns null when the duration key is
        // missing, and Long.parseLong then throws, so that case and any data-source failure both
        // end at this default.
        long duration = 0;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(model.getVideoPath());
            String time = retr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);
        } catch (Exception e) {

        } finally {
            // release runs on every path, and its own exceptions are swallowed so they cannot
            // replace the result.
            try {
                retr.release();
            } catch (Exception e) {
            }
        }
        return duration;
    }

    /**
     * 转换成可播放的url (http、file)
     */
    public static String toPlayableUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 8192, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Null, empty and strings under five characters give an empty result, so even a bare
        // "http" is rejected.
        if (TextUtils.isEmpty(url) || url.length() < 5) {
            return "";
        }
        String prefix = url.substring(0, 4);
        if (!prefix.equalsIgnoreCase("http")) {
            return "file://" + url;
        }
        return url;
    }

}
