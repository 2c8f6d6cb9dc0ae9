/*
 * Callback for one attempt of an image upload started by PublishContentManager$11. A successful
 * result is passed straight on to the caller's val$callback. An error of type 3 is retried after
 * 3000 ms while the attempt count stays below val$retryCount. Any other error, or one that arrives
 * once the retries are used up, is logged and passed on to val$callback.onError.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.orhanobut.logger.MasterLog;

import java.util.Timer;
import java.util.TimerTask;

public class PublishContentManager$11$1 implements UploadCallback {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$11 outer;

    public PublishContentManager$11$1(PublishContentManager$11 parent) {
        this.outer = parent;
    }

    public void handleResult(ImageUploadBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7681, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
            return;
        }
        this.outer.val$callback.onSuccess(result);
    }

    @Override
    public void onError(int type, int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(errCode), errMsg}, this, patchRedirect, false, 7682, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Example with val$retryCount 3: a type 3 error seen at count 2 schedules a retry that
        // runs at count 3, and a further type 3 error at count 3 fails this test and goes to the
        // caller.
        if (type == 3 && this.outer.getUploadCount() < this.outer.val$retryCount) {
            // Each retry gets its own Timer. The wrapper cancels it in finally once the single
            // task has run, so the timer's thread ends even if the retry throws. The retry, and so
            // the next upload call, runs on that timer thread.
            final Timer timer = new Timer();
            final TimerTask retry = new PublishContentManager$11$1$1(this);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        retry.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 3000L);
            return;
        }
        MasterLog.d(PublishContentManager.getTag(), "publish cover fail with type : " + type + " | code : " + errCode + " | message : " + errMsg);
        this.outer.val$callback.onError(type, errCode, errMsg);
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess(Object result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 7683, new Class[]{Object.class}, Void.TYPE).isSupport) {
            this.handleResult((ImageUploadBean) result);
        }
    }
}
