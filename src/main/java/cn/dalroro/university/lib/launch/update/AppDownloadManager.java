/*
 * Keeps one download task at a time, for one APK URL, and passes pause, resume, cancel, enqueue
 * and status queries to the shared download engine. getFilePath, isCompleted, cancel2 and enqueue2
 * first rebuild the task when none exists or its stored URL differs, so a call for a new URL
 * replaces the previous task object. pause2 and resume2 act only on whatever task already exists.
 * Files go to a "silence" folder under the app download directory, named from the URL's last path
 * segment.
 */
package cn.dalroro.university.lib.launch.update;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.DYStatusUtil;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;

import java.io.File;

public class AppDownloadManager {
    public static PatchRedirect patchRedirect;

    /**
     * Current task. It stays null until the first URL-taking call and is replaced whenever a
     * different URL arrives.
     */
    public DYDownloadTask downloadTask;

    /**
     * URL the current task was built for. It is compared with TextUtils.equals, which treats two
     * nulls as equal, to decide whether to rebuild.
     */
    private String taskUrl;

    public static final AppDownloadManager instance = new AppDownloadManager();

    public final String taskTag = "download_tag";

    public AppDownloadManager() {
    }

    public static AppDownloadManager getInstance() {
        return instance;
    }

    private String getFileName(String url) {
        String fileName = "defualt";
        try {
            int wenHaoIndex = url.lastIndexOf('?');
            if (wenHaoIndex > 1) {
                fileName = url.substring(url.lastIndexOf('/') + 1, wenHaoIndex);
            } else {
                fileName = url.substring(url.lastIndexOf('/') + 1);
            }
        } catch (Exception e) {
            //ignore
        }
        return fileName;
    }

    private void createTask(String url) {
        // Fixed subfolder, so every task shares one directory and tasks differ only by file name.
        File cacheFile = new File(DYFileUtils.getAppDownloadDir(), "silence");
        taskUrl = url;

        // Each task uses two connections and the shared type tag. taskUrl is set just before, so
        // later URL comparisons refer to this task.
        downloadTask = new DYDownloadTask.Builder(url, cacheFile.getAbsolutePath(), getFileName(url))
                .setTaskTypeTag(taskTag)
                .setTaskFileType(3)
                .setConnectionCount(2)
                .build();
    }

    private boolean hasTask() {
        return downloadTask != null;
    }

    public String getFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Rebuilding first makes the returned path belong to this URL's task and not to one made
        // earlier.
        if (!hasTask() || !TextUtils.equals(taskUrl, url)) {
            createTask(url);
        }

        String filePath = null;
        // A task without a file yields a null path, and callers get null.
        if (downloadTask.getFile() != null) {
            filePath = downloadTask.getFile().getAbsolutePath();
        }
        return filePath;
    }

    public boolean isCompleted(String url) {
        if (!hasTask() || !TextUtils.equals(taskUrl, url)) {
            createTask(url);
        }
        // Compares the engine's status for the wrapped task with COMPLETED. Unlike the other URL
        // methods, this one has no empty-URL guard.
        return DYDownload.with()
                .getDownloadStatus(downloadTask.gettDownloadTask())
                .equals(DYStatusUtil.Status.COMPLETED);
    }

    /**
     * Does nothing before any task exists. Otherwise it pauses whichever URL was used last.
     */
    public void pause2() {
        if (hasTask()) {
            DYDownload.with().pause(downloadTask);
        }
    }

    /**
     * @param deleteFile 删除下载文件
     */
    public void cancel2(String url, boolean deleteFile) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Building the task for this URL first makes the cancel, and the optional file deletion,
        // target this URL even if another task was current.
        if (!hasTask() || !TextUtils.equals(taskUrl, url)) {
            createTask(url);
        }
        DYDownload.with().cancel(downloadTask, deleteFile);
    }

    public void resume2() {
        if (hasTask()) {
            DYDownload.with().resume(downloadTask);
        }
    }

    public void enqueue2(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!hasTask() || !TextUtils.equals(taskUrl, url)) {
            createTask(url);
        }
        // Each listener override only delegates to the base class, so completion, progress and
        // errors get no extra handling here.
        DYDownload.with().enqueue(downloadTask, new SimpleDYDownloadListener() {
            @Override
            public void completed(@NonNull final DYDownloadTask task, long soFarBytes) {
                super.completed(task, soFarBytes);
            }

            @Override
            public void progress(@NonNull DYDownloadTask task, float percent, long current) {
                super.progress(task, percent, current);
            }

            @Override
            public void error(@NonNull DYDownloadTask task, @NonNull Exception e) {
                super.error(task, e);
            }
        });
    }


}
