/*
 * Handles the upload result of one inline image of a rich-content post. A usable URL is stored in
 * the shared imageUrlMap under the image's local path, the completed count is updated and the next
 * runnable runs. After the last image the post is rebuilt with the cover URL and submitted with
 * the map, so that the content text's image sources can be rewritten from local paths to URLs. An
 * upload error only marks the rich-content task failed.
 */
package com.evmeto.tribe.module.publish.manager;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.runnable.UploadRunnable;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;

public class PublishContentManager$9$1 implements UploadCallback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$9 outer;

    public PublishContentManager$9$1(PublishContentManager$9 parent) {
        this.outer = parent;
    }

    public void handleResult(ImageUploadBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 8145, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (result != null && !TextUtils.isEmpty(result.fileUrl)) {
            this.outer.imageUrlMap.put(this.outer.imageBean.path, result.fileUrl);
        }
        // The second + 1 counts the cover, which is uploaded first as unit 1 of imageCount + 1.
        // With three images the total is "4"; the image at index 0 sets "2" and the one at index 2
        // sets "4".
        this.outer.progressInfo.completedUnitCount = String.valueOf(this.outer.imageList.indexOf(this.outer.imageBean) + 1 + 1);
        if (this.outer.imageList.indexOf(this.outer.imageBean) >= this.outer.imageCount - 1) {
            this.outer.uploadRunnables.clear();
            // The cover URL from the earlier upload is set through setCoverImageBase64, and
            // submitContentWithMap sends that value as the cover parameter.
            CreateContentBean buildedContent = this.outer.contentBean.getBuilder()
                    .setCoverImageBase64(this.outer.uploadedBean.fileUrl)
                    .build();
            PublishContentManager.callSubmitContentWithMap(this.outer.manager, buildedContent,
                    this.outer.imageUrlMap, new PublishContentManager$9$1$1(this));
        } else {
            ((UploadRunnable) this.outer.uploadRunnables.get(this.outer.imageList.indexOf(this.outer.imageBean) + 1)).run();
        }
    }

    @Override
    public void onError(int type, int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(errCode), errMsg}, this, patchRedirect, false, 8146, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        PublishContentManager.callRichContentPublishFail(this.outer.manager, this.outer.publishInfo, this.outer.progressInfo, new PublishFailModel(2, errCode, errMsg));
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 8147, new Class[]{Object.class}, Void.TYPE).isSupport) {
            this.handleResult((ImageUploadBean) result);
        }
    }
}
