/*
 * Holds per-Activity state and acts on it in shareToGroup. The constructor and onNewIntent both
 * pass an Intent to parseIntent. shareToGroup runs only while pendingShare is true and clears that
 * flag first. It then looks up an IModuleGroup through DYRouter and calls checkJoinStatus with the
 * activity and groupId.
 */
package com.evmeto.tribe.module.details.manager;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.api.group.IModuleGroup;

public class ShareDetailManager {
    public static PatchRedirect patchRedirect;
    public Activity activity;
    public boolean autoJump;
    public boolean pendingShare;
    public String groupId;
    public String sourceId;

    public ShareDetailManager(Activity activity) {
        this.autoJump = false;
        this.pendingShare = false;
        this.activity = activity;
        // activity must be non-null, because its getIntent is read immediately.
        parseIntent(activity.getIntent());
    }

    public void release() {

    }

    public void shareToGroup() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4562, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        if (!pendingShare) {
            return;
        }
        // The flag is cleared before the router lookup, so a repeated call does not run
        // checkJoinStatus again for the same pending request. This also holds when the provider
        // turns out to be null.
        pendingShare = false;
        IModuleGroup provider = DYRouter.getInstance().navigation(IModuleGroup.class);
        if (provider != null) {
            provider.checkJoinStatus(activity, groupId, null);
        }
    }

    public void onNewIntent(Intent intent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 4561, new Class[]{Intent.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {

    }

}
