/*
 * Packs a list of attachment paths into one zip on a background-priority thread, then hands that
 * zip to an UploadAttachCallback. run lowers the thread priority and calls zipAttachments, which
 * deletes any previous attach.zip, creates its folder, zips the paths with ZipUtils and calls the
 * callback only when the result exists and is non-empty.
 */
package com.evmeto.lib.dylog.upload;

import android.os.Process;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * desc   : zip打包日志额外附件
 */
public class UploadAttachTask implements Runnable {

    public static PatchRedirect patchRedirect;

    public final UploadAttachCallback callback;

    public List<String> attachPaths;

    public UploadAttachTask(UploadAttachCallback callback, List<String> attachments) {
        this.callback = callback;
        attachPaths = attachments;
    }

    /**
     * 打包附件文件（到zip目录下）
     */
    private void zipAttachments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 664, new Class[0], void.class).isSupport) {
            return;
        }
        // Fixed file name, so each run replaces the zip left by the previous one.
        String dirZip = DYFileUtils.getRootDir().getAbsolutePath() + "/applog/zipAttach/attach.zip";
        File fileZip = new File(dirZip);
        if (fileZip.exists()) {
            fileZip.delete();
        }
        if (!fileZip.getParentFile().exists()) {
            fileZip.getParentFile().mkdirs();
        }

        try {
            ZipUtils.zipFiles(attachPaths, fileZip);
        } catch (IOException e) {
        }
        // If zipping fails or produces an empty file, the callback is never called and nothing is
        // uploaded.
        if (fileZip.exists() && fileZip.length() > 0 && callback != null) {
            callback.onAttachReady(fileZip);
        }
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 663, new Class[0], void.class).isSupport) {
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        zipAttachments();
    }

}
