/*
 * Callback contract through which a DYDownloadTask reports its lifecycle: info ready, started,
 * progress with a value and a speed, paused, canceled, completed with a block count, an error with
 * an optional exception, and warnings that carry an integer code.
 */
package com.evmeto.sdk.download.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.download.DYDownloadTask;

public interface IDYDownloadListener {

    PatchRedirect patch$Redirect = null;

    void paused(@NonNull DYDownloadTask task);

    void completed(@NonNull DYDownloadTask task, long blockCount);

    void started(@NonNull DYDownloadTask task);

    void progress(@NonNull DYDownloadTask task, float progress, long speed);

    // 取消
    void canceled(@NonNull DYDownloadTask task);

    void error(@NonNull DYDownloadTask task, @Nullable Exception e);

    void warn(@NonNull DYDownloadTask task, int exceptionCode);

    void infoReady(@NonNull DYDownloadTask task);

}
