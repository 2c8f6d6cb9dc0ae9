/*
 * Receives the result of submitting a video post's content form, which is sent once the video file
 * upload has finished, and reports that outcome to the manager held in outer. onSuccess casts the
 * result to PublishContentResultBean and hands it to handleResult, which marks the video task
 * successful. onFail marks the task failed with the server's code and message. Each method first
 * asks PatchProxy.proxy and returns at once when it reports isSupport.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.callback.Callback;
import com.evmeto.tribe.module.publish.model.PublishContentResultBean;

public class PublishContentManager$10$1 implements Callback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$10 outer;

    public PublishContentManager$10$1(PublishContentManager$10 parent) {
        this.outer = parent;
    }

    public void handleResult(PublishContentResultBean publishContentResultBean) {
        if (PatchProxy.proxy(new Object[]{publishContentResultBean}, this, patchRedirect, false, 8367, new Class[]{PublishContentResultBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // The content id in the bean is not read here; any successful submission ends the task
        // through the same val$publishInfo and val$progressInfo that the upload started with.
        PublishContentManager.callVideoPublishSuccess(this.outer.this$0, this.outer.val$publishInfo, this.outer.val$progressInfo);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, 8368, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        PublishContentManager.callVideoPublishFail(this.outer.this$0, this.outer.val$publishInfo, this.outer.val$progressInfo, new PublishFailModel(2, errCode, errMsg));
    }

    @Override
    public void onSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 8369, new Class[]{Object.class}, Void.TYPE).isSupport) {
            this.handleResult((PublishContentResultBean) result);
        }
    }
}
