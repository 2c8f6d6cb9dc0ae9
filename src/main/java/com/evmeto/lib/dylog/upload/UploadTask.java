/*
 * Uploads every file in the root dir's applog/zipDYLog folder through an UploadCallback,
 * optionally zipping recent logs into that folder first. run lowers thread priority and calls
 * uploadDirectory, which zips through zipLogs when asked, passes each file to invokeCallback and
 * deletes it on success or once it is older than EXPIRY_MILLIS. A CODE_FILE_TOO_LARGE result
 * deletes the file, raises retryCount and starts the pass over with zipping forced on; zipLogs
 * hands retryCount to ZipUtils.zipRecentLogs, so each retry zips with a higher count.
 */
package com.evmeto.lib.dylog.upload;

import android.os.Process;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc   : 日志打包以及上传
 */
public class UploadTask implements Runnable {

    public static PatchRedirect patchRedirect;

    /**
     * Five days: 5 * 24 * 3600 * 1000 = 432000000 ms.
     */
    public static final long EXPIRY_MILLIS = 5 * 24 * 3600 * 1000L;

    public final boolean zipBeforeUpload;
    public final UploadCallback callback;

    /**
     * Counts too-large retries for this task; it only grows, and zipLogs passes it on to
     * ZipUtils.zipRecentLogs.
     */
    public int retryCount = 0;

    public UploadTask(boolean zipBeforeUpload, UploadCallback callback) {
        this.zipBeforeUpload = zipBeforeUpload;
        this.callback = callback;
    }

    private int invokeCallback(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                file}, this, patchRedirect, false, 671, new Class[]{File.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // Without a callback every file counts as a failed upload, so files stay until they
        // expire.
        return callback != null ? callback.uploadFile(file) : UploadCallback.CODE_UPLOAD_FAILED;
    }

    /**
     * 递归上传文件夹的文件
     *
     * @param dirPath         文件夹地址
     * @param zipBeforeUpload 是否需要将文件夹的所有文件打包成一个文件
     */
    private void uploadDirectory(String dirPath, boolean zipBeforeUpload) {

        if (PatchProxy.proxy(new Object[]{
                dirPath, new Byte(zipBeforeUpload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 669, new Class[]{String.class, Boolean.TYPE}, void.class).isSupport) {
            return;
        }
        if (zipBeforeUpload) {
            zipLogs(dirPath);
        }
        File dirUpload = new File(dirPath);
        if (!dirUpload.exists()) {
            return;
        }
        File[] files = dirUpload.listFiles();
        for (File file : files) {
            int code = invokeCallback(file);
            // The upload runs first, so an expired file is still sent once and is then deleted
            // whatever code came back.
            if (code == UploadCallback.CODE_SUCCESS || System.currentTimeMillis() - file.lastModified() > EXPIRY_MILLIS) {
                file.delete();
            } else if (code == UploadCallback.CODE_FILE_TOO_LARGE) {
                file.delete();
                retryCount++;
                // The new pass re-zips and lists the folder again; the return ends this loop,
                // whose file array no longer matches the folder.
                uploadDirectory(dirPath, true);
                return;
            }
        }
    }

    /**
     * 打包日志文件目录的文件（到zip目录下）
     */
    private void zipLogs(String zipDir) {
        if (PatchProxy.proxy(new Object[]{
                zipDir}, this, patchRedirect, false, 670, new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        // 先同步一下写入的日志到文件
        DYLog.flush(false);

        String dirInfo = DYFileUtils.getRootDir().getAbsolutePath() + "/applog/info/"
                + DYLog.getContext().getPackageName();
        File fileInfo = new File(dirInfo);
        // The name holds today's date as yyyy-MM-dd, so a second zip on the same day replaces the
        // first.
        String filePath = "DYLog_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".zip";
        File fileZip = new File(zipDir, filePath);
        if (fileZip.exists()) {
            fileZip.delete();
        }
        if (!fileZip.getParentFile().exists()) {
            fileZip.getParentFile().mkdirs();
        }
        // Returns without zipping when the info folder is missing or empty; otherwise both
        // branches make the same zipRecentLogs call.
        if (!fileInfo.exists() || fileInfo.listFiles().length == 0) {
            fileInfo = new File(dirInfo);
            if (!fileInfo.exists() || fileInfo.listFiles().length == 0) {
                return;
            }
            try {
                ZipUtils.zipRecentLogs(fileInfo, fileZip, retryCount);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ZipUtils.zipRecentLogs(fileInfo, fileZip, retryCount);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 668, new Class[0], void.class).isSupport) {
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Uploads from the same zipDYLog folder that zipLogs writes its zip into.
        uploadDirectory(DYFileUtils.getRootDir().getAbsolutePath()
                + "/applog/zipDYLog", zipBeforeUpload);
    }

}
