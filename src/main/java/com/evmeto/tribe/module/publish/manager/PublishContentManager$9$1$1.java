/*
 * Receives the server's reply to submitting a rich-content post once its cover and all inline
 * images are uploaded. onSuccess casts the result to PublishContentResultBean, and handleResult
 * marks the rich-content task kept by the enclosing PublishContentManager$9 successful, which
 * clears its drafts and drops it from the manager's lists. onFail marks the task failed and shows
 * the server's message with its code. Each method returns at once when PatchProxy.proxy reports
 * isSupport.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.bean.PublishFailModel;
import com.evmeto.tribe.module.publish.callback.Callback;
import com.evmeto.tribe.module.publish.model.PublishContentResultBean;

public class PublishContentManager$9$1$1 implements Callback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$9$1 outer;

    public PublishContentManager$9$1$1(PublishContentManager$9$1 parent) {
        this.outer = parent;
    }

    public void handleResult(PublishContentResultBean publishContentResultBean) {
        if (PatchProxy.proxy(new Object[]{publishContentResultBean}, this, patchRedirect, false, 7793, new Class[]{PublishContentResultBean.class}, Void.TYPE).isSupport) {
            return;
        }

        // The bean's content id is not read here.
        PublishContentManager.callRichContentPublishSuccess(this.outer.outer.manager, this.outer.outer.publishInfo, this.outer.outer.progressInfo);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, 7794, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        PublishContentManager.callRichContentPublishFail(this.outer.outer.manager, this.outer.outer.publishInfo, this.outer.outer.progressInfo, new PublishFailModel(2, errCode, errMsg));
    }

    @Override
    public void onSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7795, new Class[]{Object.class}, Void.TYPE).isSupport) {
            this.handleResult((PublishContentResultBean) result);
        }
    }
}
