/*
 * Runnable for one inline image of a rich-content post. publishContentWithImages builds one per
 * image after the cover upload has succeeded, and runs only the first. All of them share
 * imageUrlMap, imageList, uploadRunnables, progressInfo, contentBean, publishInfo and the cover
 * result in uploadedBean. Running one uploads imageBean.path with up to 3 retries. Its
 * PublishContentManager$9$1 callback fills the map and starts the next runnable, so the images go
 * up one at a time in list order.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.evmeto.tribe.module.publish.model.PublishProgressInfo;
import com.evmeto.tribe.module.publish.runnable.UploadRunnable;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;

import java.util.List;
import java.util.Map;

public class PublishContentManager$9 extends UploadRunnable {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager manager;
    public final PublishImageBean imageBean;
    public final Map imageUrlMap;
    public final PublishProgressInfo progressInfo;
    public final List imageList;
    public final int imageCount;
    public final List uploadRunnables;
    public final CreateContentBean contentBean;
    /**
     * Result of the cover upload, carried through the chain so the last callback can put its
     * fileUrl on the post.
     */
    public final ImageUploadBean uploadedBean;
    public final PublishInfo publishInfo;

    public PublishContentManager$9(PublishContentManager manager, PublishImageBean imageBean,
                                   final Map imageUrlMap,
                                   final PublishProgressInfo publishProgressInfo, final List imageList, final int size, final List uploadRunnables,
                                   final CreateContentBean contentBean, final ImageUploadBean uploadedBean, final PublishInfo publishInfo) {

        this.manager = manager;
        this.imageBean = imageBean;
        this.imageUrlMap = imageUrlMap;
        this.progressInfo = publishProgressInfo;
        this.imageList = imageList;
        this.imageCount = size;
        this.uploadRunnables = uploadRunnables;
        this.contentBean = contentBean;
        this.uploadedBean = uploadedBean;
        this.publishInfo = publishInfo;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7963, new Class[0], Void.TYPE).isSupport) {
            PublishContentManager.callUploadImageWithRetry(this.manager, this.imageBean.path, 3, new PublishContentManager$9$1(this));
        }
    }
}
