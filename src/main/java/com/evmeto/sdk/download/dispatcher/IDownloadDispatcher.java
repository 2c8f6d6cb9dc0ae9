/*
 * Declares how okdownload tasks are dispatched: one task or an array can be enqueued, a single
 * task can be executed directly, and tasks can be cancelled by id, by identified task, by array,
 * or all at once.
 */
package com.evmeto.sdk.download.dispatcher;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.IdentifiedTask;

public interface IDownloadDispatcher {

    PatchRedirect patch$Redirect = null;

    void enqueue(DownloadTask task);

    void enqueue(DownloadTask[] tasks);

    void execute(DownloadTask task);

    boolean cancel(int id);

    boolean cancel(IdentifiedTask task);

    void cancel(IdentifiedTask[] tasks);

    void cancelAll();

}
