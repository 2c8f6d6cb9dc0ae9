/*
 * Downloads a file from a URL into a fixed directory and file name through the DYDownload queue,
 * and reports progress, failure and the saved path to a DownloadCallback. The constructor fixes
 * where the file goes. download builds a task from the URL plus those two fields and enqueues it.
 * An anonymous listener turns the queue's progress, error and completed events into callback
 * calls. A private saveStream copies an InputStream to a file under a given directory. Every
 * method first lets PatchProxy handle the call and, when it reports isSupport, returns its result
 * and skips the body.
 */
package com.evmeto.previewimage.module_image_preview.network.download;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadSaveHelper {
    public static PatchRedirect patchRedirect;
    public String directory;
    public String fileName;
    public DownloadCallback callback;

    public DownloadSaveHelper(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    public void download(String url, final DownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, this, patchRedirect, false, 2424, new Class[]{String.class, DownloadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        this.callback = callback;

        // Directory and file name come from the constructor, so every download made by one helper
        // targets the same file path.
        DYDownloadTask task = new DYDownloadTask.Builder(url, directory, fileName).build();
        DYDownload.with().enqueue(task, new SimpleDYDownloadListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void progress(@NonNull DYDownloadTask task, float progressPercent, long speed) {

                if (PatchProxy.proxy(new Object[]{task, new Float(progressPercent), new Long(speed)}, this, patchRedirect, false, 2421, new Class[]{DYDownloadTask.class, float.class, long.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.progress(task, progressPercent, speed);
                // The callback may be null; progress then still runs the superclass handling but
                // reports nothing.
                if (callback != null) {
                    callback.onProgress(progressPercent);
                }
            }

            @Override
            public void error(@NonNull DYDownloadTask task, @NonNull Exception e) {
                if (PatchProxy.proxy(new Object[]{task, e}, this, patchRedirect, false, 2423, new Class[]{DYDownloadTask.class, Exception.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.error(task, e);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void completed(@NonNull DYDownloadTask task, long downloadBytes) {
                if (PatchProxy.proxy(new Object[]{task, new Long(downloadBytes)}, this, patchRedirect, false, 2422, new Class[]{DYDownloadTask.class, long.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.completed(task, downloadBytes);
                // A completed task without a file is reported as a failure rather than a success,
                // so onSuccess only gets a path when a file exists.
                if (task.getFile() == null) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(task.getFile().getPath());
                    }
                }
            }
        });
    }

    /**
     * Returns the absolute path of the written file, or null when the directory or file cannot be
     * created or an IOException occurs while copying. An existing file is reused and overwritten
     * from the start, because FileOutputStream opens it without append.
     */
    private String saveStream(InputStream inputStream, String dirPath, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputStream, dirPath, fileName}, this, patchRedirect, false, 2425, new Class[]{InputStream.class, String.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String resultFilePath = null;
        FileOutputStream outputStream = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
                if (!mkdirs) {
                    return null;
                }
            }
            File outputFile = new File(dir, fileName);
            if (!outputFile.exists()) {
                boolean newFile = outputFile.createNewFile();
                if (!newFile) {
                    return null;
                }
            }
            outputStream = new FileOutputStream(outputFile);
            // Copies in 1 KB chunks; read returns the count actually filled, so writing 0..i keeps
            // a short last chunk. For example, a 2500-byte stream is written as 1024, 1024 and 452
            // bytes.
            byte[] cache = new byte[1024];
            int i;
            while ((i = inputStream.read(cache)) != -1) {
                outputStream.write(cache, 0, i);
            }
            outputStream.flush();
            // Set only after the full copy and flush, so an exception before this point leaves the
            // result null.
            resultFilePath = outputFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here on every path, including the caller's input stream,
            // which this method takes ownership of.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultFilePath;
    }

    public interface DownloadCallback {
        PatchRedirect patchRedirect = null;

        /**
         * Receives the local path of the downloaded file, not the remote URL.
         */
        void onSuccess(String url);

        /**
         * Gets the listener's progressPercent value unchanged, widened to double.
         */
        void onProgress(double percent);

        void onFailure();
    }

}
