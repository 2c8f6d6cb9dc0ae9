/*
 * Base for periodic uploads of one data type. Subclasses supply the type, the delay, the period
 * and an upload gate. start schedules a repeating task that asks Hawkeye to upload that type and
 * keeps the handle in timerFuture for cancel and restart. upload posts the given payload as a form
 * to url(). Once the list has been fetched, it clears Hawkeye's list for this type on every exit,
 * whether or not anything was sent.
 */
package com.evmeto.lib.hawkeye;

import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.hawkeye.okhttp.OkHttpClientManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.lib.utils.workmanager.RequestManager;
import com.evmeto.lib.utils.workmanager.TimerFuture;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public abstract class UploadManager {
    public static PatchRedirect patch$Redirect;
    /**
     * Null until start schedules a task, and left as it was when period() is 0 or scheduling
     * throws.
     */
    public TimerFuture timerFuture;

    public void cancel() {
        TimerFuture timerFuture = this.timerFuture;
        if (timerFuture != null) {
            timerFuture.cancel();
        }
    }

    public abstract boolean canUpload();

    public abstract long delayTime();

    public abstract long period();

    /**
     * When timerFuture is null the exception is swallowed and start is not called, so restart acts
     * only after a successful start.
     */
    public void restart() {
        try {
            this.timerFuture.cancel();
            start();
        } catch (Exception ignored) {
        }
    }

    /**
     * A period of 0 disables scheduling. Each call schedules a new task and replaces timerFuture,
     * so an older task can no longer be reached through cancel.
     */
    public void start() {
        try {
            if (period() != 0) {
                RequestManager contextRequestManager = DYWorkManager.getContextRequestManager(DYEnvConfig.application);
                NamedRunnable runnable = new NamedRunnable("UploadManager") {
                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void execute() {
                        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8660, new Class[0], Void.TYPE).isSupport) {
                            // The task does no upload itself; it passes this manager's type to
                            // Hawkeye.
                            Hawkeye.getInstance().upload(UploadManager.this.type());
                        }
                    }
                };
                this.timerFuture = contextRequestManager.scheduleRepeatingWithPeriod(runnable, delayTime(), period());
            }
        } catch (Exception e) {
            StepLog.logMessage("Hawkeye", "start failed: " + e.getMessage());
        }
    }

    public abstract int type();

    /**
     * Subclasses may override this to post to another endpoint.
     */
    public String url() {
        return "https://mapm.example/mapm/collect";
    }

    /**
     * synchronized on the manager, so a timer-driven call and a direct call never build requests
     * at the same time.
     */
    public synchronized void upload(String multi, String com, boolean force) {
        List<?> list = Hawkeye.getInstance().get(type()).getList();
        try {
            // An empty or null multi sends nothing, and the finally block still clears the list.
            if (TextUtils.isEmpty(multi)) {
                StepLog.logMessage("Hawkeye", "multi type " + type() + " is empty");
                return;
            }
            // force skips the canUpload check.
            if (force || canUpload()) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("com", com);
                builder.add("multi", multi);
                builder.add("v", "2.0");
                final Request request = new Request.Builder().url(url()).post(builder.build()).build();
                // enqueue returns at once and the callbacks only log. A failed send is not
                // retried, and its items are gone already because the list is cleared in finally.
                OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        PatchRedirect redirect = patch$Redirect;
                        if (!PatchProxy.proxy(new Object[]{call, e}, this, redirect, false, 8661, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupport) {
                            StepLog.logMessage("Hawkeye", "onFailure: " + UploadManager.this.type() + "======" + e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        PatchRedirect redirect = patch$Redirect;
                        if (!PatchProxy.proxy(new Object[]{call, response}, this, redirect, false, 8662, new Class[]{Call.class, Response.class}, Void.TYPE).isSupport) {
                            try {
                                StepLog.logMessage("Hawkeye", "onResponse: " + UploadManager.this.type() + "======" + response);
                            } finally {
                                // Closing in finally releases the response even if the logging
                                // call throws.
                                response.close();
                            }
                        }
                    }
                });
                return;
            }
            // Reached only when force is false and canUpload() returned false.
            StepLog.logMessage("Hawkeye", "not upload and type dbg is " + type() + "====" + AnalysisRuleManager.isWhiteDid());
        } catch (Exception e) {
            StepLog.logMessage("Hawkeye", "Exception e " + e.getMessage());
        } finally {
            list.clear();
        }
    }
}
