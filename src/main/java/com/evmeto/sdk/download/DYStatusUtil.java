package com.evmeto.sdk.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

/**
 * Status of a download task as OkDownload sees it (queued, running, finished file on disk, ...).
 */
public class DYStatusUtil {

    public enum Status {
        PENDING,
        RUNNING,
        COMPLETED,
        IDLE,
        UNKNOWN
    }

    /**
     * True when the same task (same url and file) is waiting in the queue or downloading.
     */
    public static boolean isSameTaskPendingOrRunning(DownloadTask task) {
        return StatusUtil.isSameTaskPendingOrRunning(task);
    }

    public static Status getStatus(DownloadTask task) {
        return convert(StatusUtil.getStatus(task));
    }

    public static Status getStatus(String url, String parentPath, String filename) {
        return convert(StatusUtil.getStatus(url, parentPath, filename));
    }

    public static boolean isCompleted(DownloadTask task) {
        return StatusUtil.isCompleted(task);
    }

    private static Status convert(StatusUtil.Status status) {
        if (status == null) {
            return Status.UNKNOWN;
        }
        switch (status) {
            case PENDING:
                return Status.PENDING;
            case RUNNING:
                return Status.RUNNING;
            case COMPLETED:
                return Status.COMPLETED;
            case IDLE:
                return Status.IDLE;
            default:
                return Status.UNKNOWN;
        }
    }
}
