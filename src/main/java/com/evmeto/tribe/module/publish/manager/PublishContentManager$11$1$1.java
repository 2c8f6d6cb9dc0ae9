/*
 * Timer task that performs one delayed retry of an image upload. It takes the runnable returned by
 * getRunnable() on the PublishContentManager$11 that owns the retrying callback, raises that
 * runnable's upload count by one and runs it again.
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.TimerTask;

public class PublishContentManager$11$1$1 extends TimerTask {

    public static PatchRedirect patchRedirect;
    public final PublishContentManager$11$1 outer;

    public PublishContentManager$11$1$1(PublishContentManager$11$1 parent) {
        this.outer = parent;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8438, new Class[0], Void.TYPE).isSupport) {
            this.outer.outer.getRunnable().setUploadCount(this.outer.outer.getUploadCount() + 1).run();
        }
    }
}
