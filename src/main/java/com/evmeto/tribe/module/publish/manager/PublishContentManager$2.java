/*
 * Runnable for one item of an image-list post. publishImageList creates one per item, all sharing
 * the same imageList, uploadRunnables, progressInfo and publishInfo, and runs the first. An item
 * whose value already starts with "http" counts as uploaded without a network call, and the chain
 * moves on directly. Any other value is treated as a local path and uploaded with up to 3 retries,
 * and PublishContentManager$2$1 then moves the chain on.
 */
package com.evmeto.tribe.module.publish.manager;

import cn.dalroro.university.publish.bean.UploadContentTypeBean;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.model.PublishInfo;
import com.evmeto.tribe.module.publish.model.PublishProgressInfo;
import com.evmeto.tribe.module.publish.runnable.UploadRunnable;
import com.dranorex.api.publish.PublishProgressCallback;

import java.util.List;

public class PublishContentManager$2 extends UploadRunnable {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager manager;
    public final UploadContentTypeBean imageItem;
    public final PublishProgressInfo progressInfo;
    public final List imageList;
    public final List uploadRunnables;
    public final int imageCount;
    public final PublishInfo publishInfo;

    public PublishContentManager$2(PublishContentManager manager, UploadContentTypeBean imageItem,
                                   final PublishProgressInfo progressInfo, final List imageList,
                                   final List uploadRunnables, final int imageCount, final PublishInfo publishInfo) {
        this.manager = manager;
        this.imageItem = imageItem;
        this.progressInfo = progressInfo;
        this.imageList = imageList;
        this.uploadRunnables = uploadRunnables;
        this.imageCount = imageCount;
        this.publishInfo = publishInfo;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8263, new Class[0], Void.TYPE).isSupport) {
            // When a failed post is run again, items whose value the upload callback already
            // replaced with a URL are skipped here, so only the remaining items are uploaded.
            if (this.imageItem.getValue().startsWith("http")) {
                this.progressInfo.completedUnitCount = String.valueOf(this.imageList.indexOf(this.imageItem) + 1);
                for (PublishProgressCallback callback : (List<PublishProgressCallback>) PublishContentManager.getProgressCallbacks(this.manager)) {
                    callback.onProgressUpdate(this.progressInfo);
                }
                // The position comes from indexOf, which returns the first equal element, so the
                // chain relies on the items not being equal to one another.
                if (this.imageList.indexOf(this.imageItem) + 1 < this.uploadRunnables.size()) {
                    ((UploadRunnable) this.uploadRunnables.get(this.imageList.indexOf(this.imageItem) + 1)).run();
                } else {
                    // The last item is already uploaded, so the content is submitted here
                    this.uploadRunnables.clear();
                    this.publishInfo.content = JSON.toJSONString(this.publishInfo.contentTypeBeanList);
                    // The submit result goes to a PublishContentManager$2$1$1 wrapped around a new
                    // PublishContentManager$2$1 for this runnable. The same finishing steps
                    // therefore run as when the last item is uploaded.
                    PublishContentManager.callSubmitContentToServer(this.manager, this.publishInfo, new PublishContentManager$2$1$1(new PublishContentManager$2$1(this)));
                }
            } else {
                PublishContentManager.callUploadImageWithRetry(this.manager, this.imageItem.getValue(), 3, new PublishContentManager$2$1(this));
            }
        }
    }
}
