/*
 * A base class for download listeners: every IDYDownloadListener callback has an empty body, and
 * the class is abstract even though it declares no abstract method, so it can only be used through
 * a subclass.
 */
package com.evmeto.sdk.download.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.sdk.download.DYDownloadTask;

/**
 * IDYDownloadListener whose callbacks do nothing; override the ones you need.
 */
public abstract class SimpleDYDownloadListener implements IDYDownloadListener {

    @Override
    public void paused(@NonNull DYDownloadTask task) {
    }

    @Override
    public void completed(@NonNull DYDownloadTask task, long blockCount) {
    }

    @Override
    public void started(@NonNull DYDownloadTask task) {
    }

    @Override
    public void progress(@NonNull DYDownloadTask task, float progress, long speed) {
    }

    @Override
    public void canceled(@NonNull DYDownloadTask task) {
    }

    /**
     * The exception may be null, so an override must check it before reading its message or cause.
     */
    @Override
    public void error(@NonNull DYDownloadTask task, @Nullable Exception e) {
    }

    @Override
    public void warn(@NonNull DYDownloadTask task, int exceptionCode) {
    }

    @Override
    public void infoReady(@NonNull DYDownloadTask task) {
    }
}
