/*
 * Relays per-file upload results from worker threads to a listener on the main thread. Workers
 * send Messages whose obj is a Bundle keyed by the KEY_ constants; UploadHandler, bound to the
 * main Looper, reads the Bundle and calls the matching OnUploadListener method for each of the
 * three message codes. The handler is created in the constructor and reaches its owner only
 * through a weak reference.
 */
package com.evmeto.comment.data.http.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class MultiUploadUtil {

    public static PatchRedirect patchRedirect;
    /**
     * Never below 1, as Runtime.availableProcessors guarantees.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Message.what values that UploadHandler switches on; any other value is ignored.
     */
    public static final int MSG_FILE_UPLOADED = 101;
    public static final int MSG_FILE_FAILED = 102;
    public static final int MSG_ALL_DONE = 103;
    /**
     * Bundle keys: the position is read with getInt, the path and URL with getString; a failure
     * message carries no URL.
     */
    public static final String KEY_THREAD_POSITION = "THREAD_POSITION";
    public static final String KEY_FILE_PATH = "file_path";
    public static final String KEY_FILE_URL = "file_url";

    public int completedCount;
    public int totalCount;
    public ExecutorService executor;
    public CountDownLatch latch;

    public UploadHandler handler;
    /**
     * Must be set before the first message is handled, since handleMessage calls it without a null
     * check.
     */
    public OnUploadListener listener;

    public static class UploadHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the util alive; once it is collected, later
         * messages are dropped.
         */
        public WeakReference<MultiUploadUtil> utilRef;
        public static PatchRedirect patchRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 3797, new Class[]{Message.class}, Void.TYPE).isSupport) {
                return;
            }
            MultiUploadUtil util = utilRef.get();
            if (util != null) {
                // The cast runs for every code, so obj must be a Bundle or null; a null Bundle
                // fails only on the uploaded and failed codes.
                Bundle bundle = (Bundle) msg.obj;

                String filePath;
                String fileUrl;
                int threadPosition;

                switch (msg.what) {
                    case MSG_FILE_UPLOADED:

                        threadPosition = bundle.getInt(KEY_THREAD_POSITION);
                        filePath = bundle.getString(KEY_FILE_PATH);
                        fileUrl = bundle.getString(KEY_FILE_URL);

                        util.listener.onFileUploaded(threadPosition, filePath, fileUrl);

                        break;
                    case MSG_FILE_FAILED:

                        threadPosition = bundle.getInt(KEY_THREAD_POSITION);
                        filePath = bundle.getString(KEY_FILE_PATH);

                        util.listener.onFileFailed(threadPosition, filePath);

                        break;
                    case MSG_ALL_DONE:

                        util.listener.onAllFinished();

                        break;
                }
            }

        }

        private UploadHandler(MultiUploadUtil _taskUtil) {
            // Binding to the main Looper means every listener callback runs on the UI thread,
            // whichever thread sent the message.
            super(Looper.getMainLooper());
            utilRef = new WeakReference<>(_taskUtil);
        }
    }

    public MultiUploadUtil() {
        super();

        initHandler();
    }

    public void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4129, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        handler = new UploadHandler(this);
    }

    public interface OnUploadListener {

        void onFileUploaded(final int threadPosition, final String filePath, final String fileUrl);

        void onFileFailed(final int threadPosition, final String filePath);

        void onAllFinished();

        PatchRedirect patchRedirect = null;
    }


}
