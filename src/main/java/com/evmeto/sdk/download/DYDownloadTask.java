package com.evmeto.sdk.download;

import android.net.Uri;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.sdk.download.listener.IDYDownloadListener;
import com.evmeto.sdk.download.util.DYDownloadBuglyUtil;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * download的task
 */
public class DYDownloadTask {
    public static final String TAG = "DYDownloadTask";

    /**
     * One thread runs every async callback, so callbacks keep the order in which events arrived.
     */
    private static final Scheduler CALLBACK_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * The download task.
     */
    public final DownloadTask downloadTask;

    public boolean isPaused;
    public IDYDownloadListener downloadListener;

    /**
     * The getters and tag methods below delegate to the wrapped DownloadTask, while the listener
     * and isPaused exist only in this wrapper.
     */
    public DYDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    private DownloadListener mockListener(IDYDownloadListener dyDownloadListener, boolean isAsync) {//isAsync 子线程回调
        // The listener is kept in one field of this object, not in the returned wrapper. Every
        // wrapper made by this instance reads that field through getListener() when an event
        // arrives. So a later enqueue or replaceListener also redirects events coming from
        // wrappers made earlier.
        downloadListener = dyDownloadListener;
        return new DownloadListener4WithSpeed() {//这个监听有无处理费时间操作的需要，不要在ui线程中执行

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                                  @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {//文件创建完成
                MasterLog.d(TAG, "DYDownloadTask-infoReady:" + task.getUrl());
                if (getListener() != null) {
                    // With isAsync true, the callback is handed to one shared callback thread,
                    // and the listener is looked up again there. With false, it runs on the thread
                    // that delivered this event.
                    if (isAsync) {
                        Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(String s) {
                                getListener().infoReady(DYDownloadTask.this);
                            }
                        });
                    } else {
                        getListener().infoReady(DYDownloadTask.this);
                    }
                }
            }

            @Override
            public void taskStart(@NonNull final DownloadTask task) {
                MasterLog.d(TAG, "DYDownloadTask-taskStart:" + task.getUrl());
                if (getListener() != null) {
                    if (isAsync) {
                        Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(String s) {
                                getListener().started(DYDownloadTask.this);
                            }
                        });
                    } else {
                        getListener().started(DYDownloadTask.this);
                    }
                }
            }

            @Override
            public void progress(@NonNull final DownloadTask task, final long currentOffset, @NonNull final SpeedCalculator taskSpeed) {
                final BreakpointInfo breakpointInfo = task.getInfo();
                float percent = 0;
                if (breakpointInfo != null) {
                    long total = breakpointInfo.getTotalLength();
                    if (total > 0) {
                        // The product and the division are done in long arithmetic before the
                        // float assignment, so percent moves in whole steps. For example, 512 of
                        // 1024 gives 50 and 1023 of 1024 gives 99. Percent stays 0 when there is
                        // no breakpoint info or the total is not positive.
                        percent = currentOffset * 100 / total;
                        if (percent >= 100)
                            percent = 100;
                    }
                }
                if (getListener() != null) {
                    MasterLog.d(TAG, "DYDownloadTask-progress:" + percent + "-speed:" + taskSpeed.getInstantBytesPerSecondAndFlush() + "-" + taskSpeed.speed() + "--" + task.getUrl());
                    final float finalPercent = percent;
                    if (isAsync) {
                        // The percent travels as the emitted value; finalPercent is needed only by
                        // the synchronous branch below.
                        Observable.just(percent).observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<Float>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Float max) {
                                getListener().progress(DYDownloadTask.this, max, taskSpeed.getInstantBytesPerSecondAndFlush());
                            }
                        });
                    } else {
                        getListener().progress(DYDownloadTask.this, finalPercent, taskSpeed.getInstantBytesPerSecondAndFlush());
                    }
                }
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(@NonNull final DownloadTask task, @NonNull EndCause cause,
                                @Nullable final Exception realCause, @NonNull final SpeedCalculator taskSpeed) {
                // Without a listener, the end of the task is neither logged nor reported.
                if (getListener() == null) {
                    return;
                }
                // After a completed, canceled, error or warn report, the listener field is set to
                // null, except after a same-task-busy warn, which leaves it to the running download.
                // Any later event from this task then reaches nobody until a new listener is
                // attached. A pause leaves the listener in place, so a resumed task keeps
                // reporting to it.
                switch (cause) {
                    case COMPLETED:
                        MasterLog.d(TAG, "DYDownloadTask-completed:"
                                + "-averageSpeed:" + taskSpeed.getBytesPerSecondFromBegin() + "-" + taskSpeed.averageSpeed() + "----" + task.getUrl());
                        if (isAsync) {
                            Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    MasterLog.d(TAG, "DYDownloadTask-completed callback failed:" + e + "--" + task.getUrl());
                                    downloadListener = null;
                                }

                                @Override
                                public void onNext(String s) {
                                    getListener().completed(DYDownloadTask.this, taskSpeed.getBytesPerSecondFromBegin());
                                    downloadListener = null;
                                }
                            });
                        } else {
                            getListener().completed(DYDownloadTask.this, taskSpeed.getBytesPerSecondFromBegin());
                            downloadListener = null;
                        }
                        break;
                    case CANCELED:
                        // isPaused is the only thing that tells a pause from a cancel here.
                        // pause() does not set it, so callers must call setPaused(true) before
                        // pause() to receive paused(). Otherwise the same cancel is reported as
                        // canceled and the listener is dropped.
                        if (isPaused) {
                            MasterLog.d(TAG, "DYDownloadTask-paused:" + task.getUrl());
                            if (isAsync) {
                                Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        getListener().paused(DYDownloadTask.this);
                                    }
                                });
                            } else {
                                getListener().paused(DYDownloadTask.this);
                            }
                        } else {
                            MasterLog.d(TAG, "DYDownloadTask-canceled:" + task.getUrl());
                            if (isAsync) {
                                Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        getListener().canceled(DYDownloadTask.this);
                                        downloadListener = null;
                                    }
                                });
                            } else {
                                getListener().canceled(DYDownloadTask.this);
                                downloadListener = null;
                            }
                        }
                        break;
                    case ERROR:
                    case PRE_ALLOCATE_FAILED:
                        MasterLog.d(TAG, "DYDownloadTask-error:" + task.getUrl() + "--" + realCause.toString());
                        if (isAsync) {
                            Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(String s) {
                                    getListener().error(DYDownloadTask.this, realCause);
                                    downloadListener = null;
                                }
                            });
                        } else {
                            getListener().error(DYDownloadTask.this, realCause);
                            downloadListener = null;
                        }
                        break;
                    // These two causes are passed as their EndCause ordinal, so the number the
                    // listener sees follows the enum's declaration order.
                    case SAME_TASK_BUSY:
                    case FILE_BUSY:
                        if (isAsync) {
                            Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(String s) {
                                    getListener().warn(DYDownloadTask.this, cause.ordinal());
                                    if (cause != EndCause.SAME_TASK_BUSY)
                                        downloadListener = null;
                                }
                            });
                        } else {
                            getListener().warn(DYDownloadTask.this, cause.ordinal());
                            if (cause != EndCause.SAME_TASK_BUSY)
                                downloadListener = null;
                        }
                        break;
                    // Every cause not listed above is reported as warn with 0, and the listener is
                    // then dropped.
                    default:
                        if (isAsync) {
                            Observable.just("").observeOn(CALLBACK_SCHEDULER).subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(String s) {
                                    getListener().warn(DYDownloadTask.this, 0);
                                    downloadListener = null;
                                }
                            });
                        } else {
                            getListener().warn(DYDownloadTask.this, 0);
                            downloadListener = null;
                        }
                        break;
                }
            }
        };
    }

    /**
     * @param tag The tag can be get with {#getTag(int)} later.
     * @see #getTag(int)
     */
    public void addTag(int key, Object tag) {
        downloadTask.addTag(key, tag);
    }

    /**
     * @param listener callback
     */
    public void enqueue(IDYDownloadListener listener) {
        // Same as enqueue(listener, false): callbacks are not moved to the io thread.
        downloadTask.enqueue(mockListener(listener, false));
    }

    /**
     * Returns an absolute path file the Task related to.
     *
     * @return the file of this task related to.
     */
    @Nullable
    public File getFile() {
        return downloadTask.getFile();
    }

    /**
     * Returns the related file's name, can be {@code null} when the filename hasn't be
     * confirmed before downloaded or the task doesn't specified a filename.
     *
     * @return The filename related to the task.
     */
    @Nullable
    public String getFilename() {
        return downloadTask.getFilename();
    }

    /**
     * Returns the fields of the request's HTTP headers.
     *
     * @return the fields of the request's HTTP headers.
     */
    @Nullable
    public Map<String, List<String>> getHeaderMapFields() {
        return downloadTask.getHeaderMapFields();
    }

    /**
     * Returns the callback.
     *
     * @return the callback.
     */
    public IDYDownloadListener getListener() {
        return downloadListener;
    }

    /**
     * Returns the parent File of the downloaded file of this task.
     *
     * @return the parent File of the downloaded file.
     */
    @NonNull
    public File getParentFile() {
        return downloadTask.getParentFile();
    }

    /**
     * priority of download for queue
     */
    public int getPriority() {
        return downloadTask.getPriority();
    }

    /**
     * Returns the redirected location of this task.
     *
     * @return Redirected location.
     */
    @Nullable
    public String getRedirectLocation() {
        return downloadTask.getRedirectLocation();
    }

    /**
     * Returns the tag added with the given key, can be {@code null} when never set it before.
     *
     * @return tag
     * @see #addTag(int, Object)
     */
    public Object getTag(int key) {
        return downloadTask.getTag(key);
    }

    /**
     * Returns the ID of this task.
     *
     * @return the ID of this task.
     */
    public int getTaskId() {
        return downloadTask.getId();
    }

    /**
     * Returns the URI which related to the Task.
     *
     * @return the URI.
     */
    public Uri getUri() {
        return downloadTask.getUri();
    }

    /**
     * Returns the URL from where downloading with.
     *
     * @return the URL from where downloading with.
     */
    @NonNull
    public String getUrl() {
        return downloadTask.getUrl();
    }

    public DownloadTask gettDownloadTask() {
        return downloadTask;
    }

    public boolean isFilenameFromResponse() {
        return downloadTask.isFilenameFromResponse();
    }

    /**
     * Reports only the flag set through setPaused, not whether the download has actually stopped.
     */
    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Returns whether the wifi is required to execute for the task.
     *
     * @return See {@link Builder#isWifiRequired} to be aware of the meaning of the returned value.
     * @see Builder#setWifiRequired(boolean)
     */
    public boolean isWifiRequired() {
        return downloadTask.isWifiRequired();
    }

    /**
     * Stop the task, if the task is already completed, this will cause nothing.
     */
    public void pause() {
        final DownloadTask task = downloadTask;
        // The end of the task arrives in taskEnd as CANCELED, where isPaused decides between
        // paused and canceled.
        OkDownload.with().downloadDispatcher().cancel(task);
    }

    /**
     * Remove the special tag.
     *
     * @param key It will be ignored if you didn't add this key before.
     */
    public void removeTag(int key) {
        downloadTask.removeTag(key);
    }

    /**
     * @param newestListener the new callback, which replaces the task's current listener.
     */
    public void replaceListener(@NonNull IDYDownloadListener newestListener) {
        // The new listener takes effect at once for every wrapper of this instance, and its
        // callbacks are not moved to the io thread.
        downloadTask.replaceListener(mockListener(newestListener, false));
    }

    /**
     * Resume the task; returns {@code false} if the same task is already pending or running.
     */
    public boolean resume() {
        DownloadTask task = downloadTask;
        // A task that is already pending or running is left alone and false is returned. Otherwise
        // the same DownloadTask is enqueued again.
        if (DYStatusUtil.isSameTaskPendingOrRunning(task))
            return false;

        OkDownload.with().downloadDispatcher().enqueue(task);
        return true;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    /**
     *自己处理重定向链接
     */
    public void setRedirectLocation(@Nullable String redirectLocation) {
        downloadTask.setRedirectLocation(redirectLocation);
    }

    /**
     * @param tag The tag can be get with {#getTag()} later.
     * @see #addTag(int, Object)
     * @see #getTag()
     */
    public void setTag(Object tag) {
        downloadTask.setTag(tag);
    }

    //----------------------------------单个task----------------------------------------------------
    //---------------------------------多个task-----------------------------------------------------

    /**
     * @param tasks stop these tasks if they are running in the queue, this will cause nothing if they
     *              had completed.
     */
    public static void pause(DYDownloadTask[] tasks) {
        // Tasks are unwrapped in order into an array of the same size. A null element throws here
        // before any task is cancelled, and an empty array is passed on empty.
        final int size = tasks.length;
        DownloadTask[] downloadTasks = new DownloadTask[size];
        for (int i = 0; i < size; i++) {
            downloadTasks[i] = tasks[i].downloadTask;
        }
        OkDownload.with().downloadDispatcher().cancel(downloadTasks);
    }

    /**
     * @param listener callback
     */
    public void enqueue(IDYDownloadListener listener, boolean isAsync) {
        downloadTask.enqueue(mockListener(listener, isAsync));
    }

    /**
     * Return an {@link Object} which is set by {@link #setTag(Object)}, can be {@code null}
     * when never set it before.
     *
     * @return tag
     * @see #setTag(Object)
     */
    public Object getTag() {
        return downloadTask.getTag();
    }

    /**
     * Remove tags what you have added by using {#link addTag#(int key, Object tag)}.
     */
    public void removeTag() {
        downloadTask.removeTag();
    }

    /**
     * @param newestListener the new callback, which replaces the task's current listener.
     */
    public void replaceListener(@NonNull IDYDownloadListener newestListener, boolean isAsync) {
        downloadTask.replaceListener(mockListener(newestListener, isAsync));
    }

    /**
     * @param tasks    enqueue tasks(if it is unStartable will be ignored) to the current queue if it is
     *                 not executed otherwise skipped(started or completed).
     * @param listener an unified callback on the {@code tasks}.
     */
    public static void enqueue(DYDownloadTask[] tasks, IDYDownloadListener listener) {
        enqueue(tasks, listener, false);
    }

    /**
     * @param tasks    enqueue tasks(if it is unStartable will be ignored) to the current queue if it is
     *                 not executed otherwise skipped(started or completed).
     * @param listener an unified callback on the {@code tasks}.
     * @param isAsync  listener回调在子线程还是主线程,true：子线程
     */
    public static void enqueue(DYDownloadTask[] tasks, IDYDownloadListener listener, boolean isAsync) {
        // Each task gets its own wrapper, but all share one listener, so the DYDownloadTask
        // argument of each callback tells the tasks apart. Listeners are replaced before the tasks
        // are enqueued together.
        final int size = tasks.length;
        final DownloadTask[] downloadTasks = new DownloadTask[size];
        for (int i = 0; i < size; i++) {
            tasks[i].replaceListener(listener, isAsync);
            downloadTasks[i] = tasks[i].downloadTask;
        }
        OkDownload.with().downloadDispatcher().enqueue(downloadTasks);
    }



    /**
     * The builder for {@link DownloadTask}
     */
    public static class Builder {
        public static final boolean DEFAULT_PASS_IF_ALREADY_COMPLETED = true;
        public static final boolean DEFAULT_IS_WIFI_REQUIRED = false;

        /**
         * Defaults: read buffer 1 << 12 = 4096, flush buffer 1 << 14 = 16384, sync buffer 1 << 16
         * = 65536, sync interval 2 * 1000 = 2000 ms.
         */
        public static final int DEFAULT_READ_BUFFER_SIZE = 1 << 12;
        public static final int DEFAULT_FLUSH_BUFFER_SIZE = 1 << 14;
        public static final int DEFAULT_SYNC_BUFFER_SIZE = 1 << 16;
        public static final int DEFAULT_SYNC_BUFFER_INTERVAL_MILLIS = 2 * 1000;

        /**
         * Progress callbacks are spaced by at least 3000 ms unless
         * setMinIntervalMillisCallbackProcess changes it.
         */
        public static final int DEFAULT_MIN_INTERVAL_MILLIS_CALLBACK_PROCESS = 3000;
        public static final boolean DEFAULT_AUTO_CALLBACK_TO_UI_THREAD = true;

        @NonNull
        public final String url;
        @NonNull
        public final Uri uri;
        /**
         * Priority stays 0 unless setPriority is called.
         */
        public int priority;
        @DownloadFileType
        public int downloadFileType = 1;
        public String taskTypeTag = "NONE";
        public String uniqueTag = "";

        public int readBufferSize = DEFAULT_READ_BUFFER_SIZE;
        public int flushBufferSize = DEFAULT_FLUSH_BUFFER_SIZE;
        public int syncBufferSize = DEFAULT_SYNC_BUFFER_SIZE;
        public int syncBufferIntervalMillis = DEFAULT_SYNC_BUFFER_INTERVAL_MILLIS;

        public boolean autoCallbackToUIThread = DEFAULT_AUTO_CALLBACK_TO_UI_THREAD;
        public int minIntervalMillisCallbackProcess = DEFAULT_MIN_INTERVAL_MILLIS_CALLBACK_PROCESS;

        public boolean passIfAlreadyCompleted = DEFAULT_PASS_IF_ALREADY_COMPLETED;
        public boolean isWifiRequired = DEFAULT_IS_WIFI_REQUIRED;

        public String filename;
        /**
         * This field, connectionCount and isPreAllocateLength are boxed, so null (never set) stays
         * distinct from false or a count when build() hands them to DownloadTask.
         */
        public Boolean isFilenameFromResponse;

        public volatile Map<String, List<String>> headerMapFields;

        public Integer connectionCount;
        public Boolean isPreAllocateLength;

        /**
         * Build for {@code url} and {@code parentPath}.
         *
         * @param url        The url from where downloading with.
         * @param parentPath The parent path of the target file, this will be used with
         *                   {@code filename} together to confirm the whole target file's absolute path.
         * @param filename   If not specified, {@code filename} will assign with followed by two points:
         *                   <ul>
         *                   <li>1. {@code null} if {@code isFilenameFromResponse} is {@code true},
         *                   it still can be replaced by the one fetched from response header later</li>
         *                   <li> 2. The one built form of {@link Util#getFilenameFromContentUri(Uri)} whose 'uri'
         *                   equal to {@code parentPath}.</li>
         *                   </ul>
         */
        public Builder(@NonNull String url, @NonNull String parentPath,
                       @Nullable String filename) {
            // The delegated constructor runs first and may already fill filename from the uri. The
            // branch below either keeps that name and turns on isFilenameFromResponse, or replaces
            // it with the given filename.
            this(url, Uri.fromFile(new File(parentPath)));
            if (Util.isEmpty(filename)) {
                // This is set directly, so the scheme check in setFilenameFromResponse is not
                // applied on this path.
                this.isFilenameFromResponse = true;
            } else {
                this.filename = filename;
            }
        }

        /**
         * Build for {@code url} and {@code path}.
         *
         * @param url  The url from where downloading with.
         * @param path The target file's absolute path.
         */
        public Builder(@NonNull String url, @NonNull File path) {
            // A null url is reported and replaced with an empty string, so the final url field is
            // never null; @NonNull is only a hint.
            if (url == null) {
                DYDownloadBuglyUtil.reportException("url is null:");
                url = "";
            }
            this.url = url;
            this.uri = Uri.fromFile(path);
        }

        /**
         * Build for {@code url} and {@code uri}.
         *
         * @param url The url from where downloading with.
         * @param uri The URI with {@link File#getPath()} is target file's absolute path for the
         *            origin uri or transferred uri.
         */
        public Builder(@NonNull String url, @NonNull Uri uri) {
            if (url == null) {
                DYDownloadBuglyUtil.reportException("url is null:");
                url = "";
            }
            this.url = url;
            this.uri = uri;
            // Only this constructor fills filename from the uri, and only when Util.isUriContentScheme(uri) holds;
            // the File constructor leaves it null.
            if (Util.isUriContentScheme(uri)) {
                this.filename = Util.getFilenameFromContentUri(uri);
            }
        }

        /**
         * Adds a value to the request's HTTP header field {@code key}.
         */
        public synchronized void addHeader(String key, String value) {
            if (headerMapFields == null) {
                headerMapFields = new HashMap<>();
            }
            // The map is created on first use. A repeated key appends to the existing list, so
            // every value for that key is kept in call order.
            List<String> valueList = headerMapFields.get(key);
            if (valueList == null) {
                valueList = new ArrayList<>();
                headerMapFields.put(key, valueList);
            }
            valueList.add(value);
        }

        /**
         * @param autoCallbackToUIThread {@code true}(default) if you want the callbacks to be dispatched
         *                               on UI thread. {@code false} otherwise.
         */
        public Builder setAutoCallbackToUIThread(boolean autoCallbackToUIThread) {
            this.autoCallbackToUIThread = autoCallbackToUIThread;
            return this;
        }

        public Builder setConnectionCount(@IntRange(from = 1) int count) {
            this.connectionCount = count;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder setFilenameFromResponse(@Nullable Boolean isFilenameFromResponse) {
            // The check runs before the assignment, so a call that throws leaves
            // isFilenameFromResponse unchanged.
            if (!Util.isUriFileScheme(uri)) {
                throw new IllegalArgumentException("Uri isn't file scheme we can't let filename from response");
            }
            this.isFilenameFromResponse = isFilenameFromResponse;
            return this;
        }

        /**
         * @param bufferSize the buffer size for flush file and sync to local store.
         */
        public Builder setFlushBufferSize(int bufferSize) {
            // Only negatives are rejected and 0 is accepted, as in the other buffer and interval
            // setters.
            if (bufferSize < 0) throw new IllegalArgumentException("Value must be positive!");
            this.flushBufferSize = bufferSize;
            return this;
        }

        /**
         * @param headerMapFields the fields of the request's HTTP header.
         */
        public Builder setHeaderMapFields(Map<String, List<String>> headerMapFields) {
            // The caller's map is stored as given, so later addHeader calls add entries to that
            // same map.
            this.headerMapFields = headerMapFields;
            return this;
        }

        /**
         * @param minIntervalMillisCallbackProcess interval between progress callback
         */
        public Builder setMinIntervalMillisCallbackProcess(int minIntervalMillisCallbackProcess) {
            this.minIntervalMillisCallbackProcess = minIntervalMillisCallbackProcess;
            return this;
        }

        /**
         * @param passIfAlreadyCompleted {@code false} if
         *                               you need to check the local file even if the task already
         *                               completed before. {@code true}(default) just check the local file
         *                               is existed or not, regardless the local file is corrupted or not by
         *                               default.
         */
        public Builder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
            this.passIfAlreadyCompleted = passIfAlreadyCompleted;
            return this;
        }

        /**
         * @param preAllocateLength when the final total length of the whole task has confirmed by
         *                          <ul>
         *                          <li>Response headers; e.g. {@code content-Length} or {@code Content-Range}</li>
         *                          <li>Connect interceptors; e.g. {@link DownloadStrategy.ResumeAvailableResponseCheck}</li>
         *                          </ul>
         *                          Relaying on the total length and file uri, you can preAllocate the target local
         *                          file's free space with a {@link RandomAccessFile} with {@link RandomAccessFile#setLength(long)}
         *                          if it set {@code true} to this value.
         */
        public Builder setPreAllocateLength(boolean preAllocateLength) {
            this.isPreAllocateLength = preAllocateLength;
            return this;
        }

        /**
         * If you set it to true, the target local target file that Uri point to will be only accessible
         * when you have wifi connection else raising {@link com.liulishuo.okdownload.core.cause.ResumeFailedCause#WIFI_REQUIRED}
         * to notify you want to access it without wifi connection. The default value was {@code false}
         * and means you could access and modified it no matter wifi was connected or not.
         */
        public Builder setWifiRequired(boolean wifiRequired) {
            this.isWifiRequired = wifiRequired;
            return this;
        }

        /**
         * @param readBufferSize used for reading the response stream from connection.
         */
        public Builder setReadBufferSize(int readBufferSize) {
            if (readBufferSize < 0) throw new IllegalArgumentException("Value must be positive!");
            this.readBufferSize = readBufferSize;
            return this;
        }

        /**
         * @param priority Lower value has higher priority
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setSyncBufferIntervalMillis(int bufferIntervalMillis) {
            if (bufferIntervalMillis < 0)
                throw new IllegalArgumentException("Value must be positive!");
            this.syncBufferIntervalMillis = bufferIntervalMillis;
            return this;
        }

        /**
         * @param bufferSize the buffer size for sync to local store.
         */
        public Builder setSyncBufferSize(int bufferSize) {
            if (bufferSize < 0) throw new IllegalArgumentException("Value must be positive!");
            this.syncBufferSize = bufferSize;
            return this;
        }

        /*
         * 设置类型
         */
        public Builder setTaskFileType(@DownloadFileType int fileType) {
            this.downloadFileType = fileType;
            return this;
        }

        /*
         * 设置标签
         */
        public Builder setTaskTypeTag(String taskTypeTag) {
            this.taskTypeTag = taskTypeTag;
            return this;
        }

        /*
         * 设置特殊标签
         */
        public Builder setTaskUniqueTag(String uniqueTag) {
            this.uniqueTag = uniqueTag;
            return this;
        }

        /**
         * Builds the task; file type, type tag and unique tag are stored as tags 100, 101 and 102.
         */
        public DYDownloadTask build() {
            DownloadTask task = new DownloadTask(url, uri, priority, readBufferSize, flushBufferSize,
                    syncBufferSize, syncBufferIntervalMillis, autoCallbackToUIThread,
                    minIntervalMillisCallbackProcess, headerMapFields,
                    filename, passIfAlreadyCompleted, isWifiRequired, isFilenameFromResponse,
                    connectionCount, isPreAllocateLength);
            // Readers must use these same keys with getTag(int); an addTag call with one of them
            // overwrites the value stored here.
            task.addTag(100, this.downloadFileType);
            task.addTag(101, this.taskTypeTag);
            task.addTag(102, this.uniqueTag);
            return new DYDownloadTask(task);
        }
    }
}
