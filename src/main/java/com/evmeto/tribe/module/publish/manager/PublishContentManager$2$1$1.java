/*
 * Receives the server's reply to submitting an image-list post and finishes the task kept by the
 * enclosing PublishContentManager$2. Before the manager is told, each registered
 * PublishProgressCallback hears about the task: onPublishStart on success and onPublishEnd on
 * failure. The manager then clears the draft and drops the task on success, or marks it failed and
 * shows the error on failure.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.callback.Callback;
import com.dranorex.api.publish.PublishProgressCallback;

import java.util.List;

public class PublishContentManager$2$1$1 implements Callback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$2$1 outer;

    public PublishContentManager$2$1$1(PublishContentManager$2$1 parent) {
        this.outer = parent;
    }

    public void handleResult(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 8329, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Listeners are notified before callImageListPublishSuccess, so they see the task while it
        // is still in the manager's lists and before imageListPublishing is cleared.
        for (PublishProgressCallback progressCallback : (List<PublishProgressCallback>) PublishContentManager.getProgressCallbacks(this.outer.outer.manager)) {
            progressCallback.onPublishStart(this.outer.outer.publishInfo);
        }

        PublishContentManager.callImageListPublishSuccess(this.outer.outer.manager, this.outer.outer.publishInfo, this.outer.outer.progressInfo);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, 8330, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        for (PublishProgressCallback progressCallback : (List<PublishProgressCallback>) PublishContentManager.getProgressCallbacks(this.outer.outer.manager)) {
            progressCallback.onPublishEnd(this.outer.outer.publishInfo);
        }

        // The task stays listed with sendingStatus 3 after this, so retryPublish can start it
        // again.
        PublishContentManager.callImageListPublishFail(this.outer.outer.manager, this.outer.outer.publishInfo, this.outer.outer.progressInfo, new PublishFailModel(2, errCode, errMsg));
    }

    @Override
    public void onSuccess(Object s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 8331, new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        handleResult((String) s);
    }
}
