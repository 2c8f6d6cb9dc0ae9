/*
 * Runnable that performs one image upload with a bounded number of retries. run uploads val$path
 * through the manager with a fresh PublishContentManager$11$1 callback, and that callback
 * reschedules this runnable on some failures. Once the upload count exceeds val$retryCount, run
 * shows the publish failure toast instead and no callback is called.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.runnable.UploadRunnable;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;

public class PublishContentManager$11 extends UploadRunnable {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager manager;
    public final String val$path;
    public final UploadCallback val$callback;
    public final int val$retryCount;

    public PublishContentManager$11(PublishContentManager manager, int retryCount, String path, UploadCallback callback) {
        this.manager = manager;
        this.val$retryCount = retryCount;
        this.val$path = path;
        this.val$callback = callback;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7961, new Class[0], Void.TYPE).isSupport) {
            // The test is inclusive, so with val$retryCount 3 an attempt still starts at count 3
            // and only count 4 stops.
            if (getUploadCount() <= this.val$retryCount) {
                PublishContentManager.callUploadImageFile(this.manager, this.val$path, new PublishContentManager$11$1(this));
                return;
            }
            ToastUtils.showToast(R.string.publish_fail);
        }
    }
}
