/*
 * Listens to the upload of a video file and, once the server returns a file URL, submits the post
 * with that URL and the cover URL. Progress from the uploader becomes a completed byte count on
 * the shared val$progressInfo, whose totalUnitCount was set to the video's file size before the
 * upload began. An upload error, or a result without a URL, ends the video task as failed. A
 * usable result starts the content submission, and PublishContentManager$10$1 reports the outcome
 * of that submission.
 */
package com.evmeto.tribe.module.publish.manager;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.evmeto.tribe.module.publish.model.PublishProgressInfo;
import com.evmeto.tribe.sdk.upload.bean.FileUploadResult;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.orhanobut.logger.MasterLog;

public class PublishContentManager$10 implements UploadCallback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager this$0;
    public final CreateContentBean val$contentBean;
    public final String val$coverUrl;
    public final PublishProgressInfo val$progressInfo;
    public final PublishInfo val$publishInfo;

    public PublishContentManager$10(PublishContentManager manager, CreateContentBean contentBean, String coverUrl,
                                    PublishInfo publishInfo, PublishProgressInfo progressInfo) {
        this.this$0 = manager;
        this.val$contentBean = contentBean;
        this.val$coverUrl = coverUrl;
        this.val$publishInfo = publishInfo;
        this.val$progressInfo = progressInfo;
    }

    @Override
    public void onError(int type, int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(errCode), errMsg}, this, patchRedirect, false, 8286, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(PublishContentManager.getTag(), "publish fail with type : " + type + " | code : " + errCode + " | message : " + errMsg);
        PublishContentManager.callVideoPublishFail(this.this$0, this.val$publishInfo, this.val$progressInfo, new PublishFailModel(2, errCode, errMsg));
    }

    @Override
    public void onProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, patchRedirect, false, 8287, new Class[]{Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // progress is a fraction of the whole, so a totalUnitCount of "2000" and a progress of
        // 0.25 give 500. The product is taken in float, which holds integers exactly only up to
        // 16,777,216, so for larger files the count is rounded before the cast to long.
        long completeCount = (long) (progress * ((float) DYNumberUtils.parseLong(this.val$progressInfo.totalUnitCount)));
        this.val$progressInfo.completedUnitCount = String.valueOf(completeCount);
    }

    public void handleResult(FileUploadResult uploadedBean) {
        if (PatchProxy.proxy(new Object[]{uploadedBean}, this, patchRedirect, false, 8285, new Class[]{FileUploadResult.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only a non-empty fileUrl can go on as the fid of the post; a null bean or an empty URL
        // falls to the failure branch with code -1.
        if (uploadedBean != null && !TextUtils.isEmpty(uploadedBean.fileUrl)) {
            PublishContentManager.callSubmitContentWithFid(this.this$0, this.val$contentBean, uploadedBean.fileUrl, this.val$coverUrl, new PublishContentManager$10$1(this));
        } else {
            MasterLog.d(PublishContentManager.getTag(), "publish fail : upload result has no file url");
            PublishContentManager.callVideoPublishFail(this.this$0, this.val$publishInfo, this.val$progressInfo, new PublishFailModel(2, -1, "upload result has no file url"));
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 8288, new Class[]{Object.class}, Void.TYPE).isSupport) {
            this.handleResult((FileUploadResult) result);
        }
    }
}
