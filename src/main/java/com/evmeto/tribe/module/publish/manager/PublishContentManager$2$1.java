/*
 * Handles the upload result of one image in an image-list post and moves the sequential chain on.
 * On success the item's value is swapped from the local path to the uploaded URL, the completed
 * count is set from the item's position and listeners get a progress update. Then the next
 * runnable in the shared uploadRunnables list runs or, after the last image, the post is
 * serialized and submitted. On error every listener gets onPublishEnd, the task is marked failed
 * and the shared list is cleared.
 */
package com.evmeto.tribe.module.publish.manager;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.runnable.UploadRunnable;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.publish.PublishProgressCallback;

import java.util.List;

public class PublishContentManager$2$1 implements UploadCallback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$2 outer;

    public PublishContentManager$2$1(PublishContentManager$2 parent) {
        this.outer = parent;
    }

    public void handleResult(ImageUploadBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7708, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
            return;
        }
        this.outer.imageItem.setValue(result.fileUrl);
        // Position p gives a count of p + 1; with three images, finishing the item at index 1 sets
        // completedUnitCount to "2".
        this.outer.progressInfo.completedUnitCount = String.valueOf(this.outer.imageList.indexOf(this.outer.imageItem) + 1);

        for (PublishProgressCallback callback : (List<PublishProgressCallback>) PublishContentManager.getProgressCallbacks(this.outer.manager)) {
            callback.onProgressUpdate(this.outer.progressInfo);
        }


        // imageCount is the list size taken when the chain was built, so index imageCount - 1 is
        // the last item. Clearing uploadRunnables there releases every runnable of the task before
        // the submit call.
        if (this.outer.imageList.indexOf(this.outer.imageItem) >= this.outer.imageCount - 1) {
            this.outer.uploadRunnables.clear();
            this.outer.publishInfo.content = JSON.toJSONString(this.outer.publishInfo.contentTypeBeanList);
            PublishContentManager.callSubmitContentToServer(this.outer.manager, this.outer.publishInfo, new PublishContentManager$2$1$1(this));
        } else {
            ((UploadRunnable) this.outer.uploadRunnables.get(this.outer.imageList.indexOf(this.outer.imageItem) + 1)).run();
        }
    }

    @Override
    public void onError(int type, int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(errCode), errMsg}, this, patchRedirect, false, 7709, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }

        for (PublishProgressCallback callback : (List<PublishProgressCallback>) PublishContentManager.getProgressCallbacks(outer.manager)) {
            callback.onPublishEnd(outer.publishInfo);
        }

        MasterLog.d(PublishContentManager.getTag(), "publish fail with position : " + this.outer.imageList
                .indexOf(this.outer.imageItem) + " | type : " + type + " | code : " + errCode + " | message : " + errMsg);
        PublishContentManager.callImageListPublishFail(this.outer.manager, this.outer.publishInfo, this.outer.progressInfo, new PublishFailModel(2, errCode, errMsg));
        // Clearing the shared list drops every runnable of this task, so none of the remaining
        // images is uploaded.
        this.outer.uploadRunnables.clear();
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7710, new Class[]{Object.class}, Void.TYPE).isSupport) {
            this.handleResult((ImageUploadBean) result);
        }
    }
}
