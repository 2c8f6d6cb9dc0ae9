/*
 * Runnable for one image of an image post. publishImageContent builds one per image, all sharing
 * the same imageUrls, imageList, uploadRunnables, progressInfo, contentBean and publishInfo, and
 * runs only the first. Running one uploads imageBean.path with up to 3 retries. Its
 * PublishContentManager$5$1 callback starts the next runnable in uploadRunnables, so the images go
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

import java.util.List;

public class PublishContentManager$5 extends UploadRunnable {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager manager;
    public final PublishImageBean imageBean;
    public final List imageUrls;
    public final PublishProgressInfo progressInfo;
    public final List imageList;
    public final int imageCount;
    public final List uploadRunnables;
    public final CreateContentBean contentBean;
    public final PublishInfo publishInfo;

    public PublishContentManager$5(PublishContentManager manager, PublishImageBean imageBean,
                                   final List imageUrls, final PublishProgressInfo publishProgressInfo, final List imageList, final int size,
                                   final List uploadRunnables, final CreateContentBean contentBean, final PublishInfo publishInfo) {

        this.manager = manager;
        this.imageBean = imageBean;
        this.imageUrls = imageUrls;
        this.progressInfo = publishProgressInfo;
        this.imageList = imageList;
        // imageCount is the size at the time the chain was built; the callback compares positions
        // with it to find the last image.
        this.imageCount = size;
        this.uploadRunnables = uploadRunnables;
        this.contentBean = contentBean;
        this.publishInfo = publishInfo;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8354, new Class[0], Void.TYPE).isSupport) {
            PublishContentManager.callUploadImageWithRetry(this.manager, this.imageBean.path, 3, new PublishContentManager$5$1(this));
        }
    }
}
