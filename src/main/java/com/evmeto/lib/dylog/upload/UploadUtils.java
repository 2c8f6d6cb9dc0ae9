/*
 * Each method wraps its arguments in a task object (UploadTask for the flag and callback,
 * UploadAttachTask for the callback and file paths) and passes it to the single UploadDispatcher
 * instance to run. When PatchProxy.proxy reports isSupport, the method returns before creating any
 * task.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.List;

/**
 * @Desc 上传日志，包括日志文件和行为数据
 */
public class UploadUtils {
    public static PatchRedirect patchRedirect;
    //上传行为数据和文件
    public static void upload(boolean b, UploadCallback callback){
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), callback}, null, patchRedirect, true, 672, new Class[]{Boolean.TYPE, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The boolean goes to UploadTask unchanged; this method gives it no meaning of its own.
        UploadTask task = new UploadTask(b, callback);
        //提交任务
        UploadDispatcher.getInstance().execute(task);
    }

    //上传附件
    public static void uploadAttachments(UploadAttachCallback callback, List<String> files) {
        if (PatchProxy.proxy(new Object[]{callback, files}, null, patchRedirect, true, 673, new Class[]{UploadAttachCallback.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        UploadAttachTask task = new UploadAttachTask(callback, files);
        UploadDispatcher.getInstance().execute(task);
    }
}
