/*
 * Handles the upload result of one image of an image post and moves on the sequential chain built
 * by publishImageContent. Each non-empty URL is appended to the shared imageUrls list, and the
 * completed count is set from the image's position. Then either the next runnable runs or, after
 * the last image, the collected URLs are submitted with the post. An upload error logs the
 * position, fails the image task and clears the shared runnable list.
 */
package com.evmeto.tribe.module.publish.manager;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.runnable.UploadRunnable;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.orhanobut.logger.MasterLog;

public class PublishContentManager$5$1 implements UploadCallback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$5 outer;

    public PublishContentManager$5$1(PublishContentManager$5 parent) {
        this.outer = parent;
    }

    public void handleResult(ImageUploadBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7692, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null result or an empty URL still moves the chain on but adds nothing, so imageUrls
        // can end shorter than the image list. URLs arrive in list order, because each image
        // starts only after the previous one has finished.
        if (result != null && !TextUtils.isEmpty(result.fileUrl)) {
            this.outer.imageUrls.add(result.fileUrl);
        }
        this.outer.progressInfo.completedUnitCount = String.valueOf(this.outer.imageList.indexOf(this.outer.imageBean) + 1);
        // With imageCount 3, the image at index 2 is the last one: the check 2 >= 2 holds and the
        // submit starts.
        if (this.outer.imageList.indexOf(this.outer.imageBean) >= this.outer.imageCount - 1) {
            this.outer.uploadRunnables.clear();
            PublishContentManager.callSubmitContentWithImageUrls(this.outer.manager,
                    this.outer.contentBean, this.outer.imageUrls, new PublishContentManager$5$1$1(this));
        } else {
            ((UploadRunnable) this.outer.uploadRunnables.get(this.outer.imageList.indexOf(this.outer.imageBean) + 1)).run();
        }
    }

    @Override
    public void onError(int type, int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(errCode), errMsg}, this,
                patchRedirect, false, 7693, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(PublishContentManager.getTag(), "publish fail with position : " + this.outer.imageList
                .indexOf(this.outer.imageBean) + " | type : " + type + " | code : " + errCode + " | message : " + errMsg);
        PublishContentManager.callImagePublishFail(this.outer.manager, this.outer.publishInfo, this.outer.progressInfo,
                new PublishFailModel(2, errCode, errMsg));
        this.outer.uploadRunnables.clear();
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7694, new Class[]{Object.class}, Void.TYPE).isSupport) {
            this.handleResult((ImageUploadBean) result);
        }
    }
}
