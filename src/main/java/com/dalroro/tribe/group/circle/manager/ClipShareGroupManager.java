/*
 * Drives the share-to-group dialog for an activity opened from a shared clip link. The constructor
 * and onNewIntent feed the intent to parseIntent, which records the share flags and the group id
 * from share_gid. If that id is empty, parsing stops there. For a logged-in user with white-list
 * type "1" it asks the group module for the join status directly; otherwise it fetches the group
 * through GroupApi. A fetched group the user has not joined opens a GroupClipShareDialog in place
 * of any dialog already shown, and a joined one closes it.
 */
package com.dalroro.tribe.group.circle.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManager;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.bean.ShareGroupBean;
import com.dranorex.api.group.net.GroupApi;
import com.dranorex.module.group.fragments.GroupClipShareDialog;

import rx.Subscription;

public class ClipShareGroupManager {

    public static PatchRedirect patchRedirect;
    /**
     * Owner of the dialog and the context passed to checkJoinStatus.
     */
    public Activity activity;
    public GroupClipShareDialog shareDialog;

    public ShareGroupBean shareGroup;

    /**
     * True after parsing when the white-list type is "1" or "2"; cleared by clearDialogPending for
     * a logged-in user and when an intent carries no share_code.
     */
    public boolean dialogPending = false;

    /**
     * Set only for type "1" with a non-empty gid, and cleared once the join check runs or the
     * shared group is dismissed, so the direct check runs at most once per setting.
     */
    public boolean whiteListed = false;

    /**
     * Stays true once any intent with share_code is seen; a later intent without it does not reset
     * it, so requestShareGroup keeps sending requests.
     */
    public boolean shareCodeFound = false;

    public String whiteListType;
    public String shareGid;

    public Subscription shareSubscription;

    public ClipShareGroupManager(Activity activity) {
        this.activity = activity;
        parseIntent(activity.getIntent());
    }

    private void parseIntent(Intent intent) {

        if (PatchProxy.proxy(new Object[]{intent}
                , this, patchRedirect, false, 4305
                , new Class[]{Intent.class}
                , Void.TYPE).isSupport) {
            return;
        }
        // Only the presence of share_code is checked; its value is not read here, and the group id
        // comes from share_gid.
        if (intent.hasExtra("share_code")) {
            shareCodeFound = true;
            shareGid = intent.getStringExtra("share_gid");
            // Without a group id nothing further runs, leaving whiteListed and dialogPending as
            // earlier parsing left them.
            if (TextUtils.isEmpty(shareGid)) {
                return;
            }
            whiteListType = intent.getStringExtra("share_white_list");
            if (TextUtils.equals(whiteListType, "1") && !TextUtils.isEmpty(shareGid)) {
                whiteListed = true;
            }
            dialogPending = TextUtils.equals(whiteListType, "1")
                    || TextUtils.equals(whiteListType, "2");
            // Snapshot taken before joinWhiteListGroup clears whiteListed, so the check below
            // still knows this intent was white-listed.
            boolean wasWhiteListed = whiteListed;
            if (UserInfoManager.getInstance().isLoggedIn()) {
                clearDialogPending();
                joinWhiteListGroup();
            }
            // Example: logged in with type "1" runs only the join check; logged in with type "2"
            // or none, or logged out with any type, fetches the group instead.
            if (!UserInfoManager.getInstance().isLoggedIn() || !wasWhiteListed) {
                requestShareGroup(shareGid);
            }
        } else {
            dialogPending = false;
        }
    }

    /**
     * 白名单分享时直接检查入群状态
     */
    public void joinWhiteListGroup() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4307
                , new Class[0]
                , Void.TYPE).isSupport) {
            return;
        }
        if (!whiteListed) {
            return;
        }
        // Cleared before the module lookup, so even when no group module is returned the check is
        // not tried again.
        whiteListed = false;
        IModuleGroup iModuleGroup = DYRouter.getInstance().navigation(IModuleGroup.class);
        if (iModuleGroup != null) {
            iModuleGroup.checkJoinStatus(activity, shareGid, null);
        }
    }

    public void clearDialogPending() {
        if (!dialogPending) {
            return;
        }
        dialogPending = false;
    }

    public void onGroupDismissed(String gid) {
        if (PatchProxy.proxy(new Object[]{gid}, this,
                patchRedirect, false, 4309, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // TextUtils.equals compares null-safely; a dismissal of another group leaves this state
        // alone.
        if (TextUtils.equals(gid, shareGid)) {
            whiteListed = false;
            dismissDialog();
        }
    }

    private void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 4308, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            if (!activity.isFinishing()) {
                shareDialog.dismiss();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 4304,
                new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        parseIntent(intent);
    }


    public void requestShareGroup(String code) {

        if (PatchProxy.proxy(new Object[]{code}, this, patchRedirect, false, 4306
                , new Class[]{String.class}
                , Void.TYPE).isSupport) {
            return;
        }
        // No request is sent unless some intent carried share_code.
        if (!shareCodeFound) {
            return;
        }
        // The subscription is kept so onDestroy can cancel it; each call replaces the stored one,
        // so only the latest request can be cancelled.
        shareSubscription = ServiceGenerator.createService(GroupApi.class).getLatestArticleList(code)
                .subscribe(new APISubscriber<ShareGroupBean>() {

                    public static PatchRedirect patchRedirect;

                    public void handleShareGroup(ShareGroupBean bean) {

                        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false,
                                4625, new Class[]{ShareGroupBean.class}, Void.TYPE).isSupport) {
                            return;
                        }

                        // Not joined: keep the bean and show the dialog; already joined: close any
                        // dialog still open for this share.
                        if (!bean.groupInfo.groupJoined) {
                            shareGroup = bean;
                            onShareGroupLoaded(shareGroup);
                        } else {
                            dismissDialog();
                        }

                    }

                    @Override
                    public void onNext(ShareGroupBean shareGroupBean) {
                        if (PatchProxy.proxy(new Object[]{shareGroupBean}, this, patchRedirect, false,
                                4626, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleShareGroup(shareGroupBean);
                    }

                    @Override
                    public void onError(int code, String msg, Throwable throwable) {

                    }
                });
    }

    /**
     * Called when the activity is destroyed: a share request still in flight is dropped, so its
     * answer opens no dialog on the destroyed window.
     */
    public void onDestroy() {
        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
        }
    }

    private void onShareGroupLoaded(ShareGroupBean bean) {
        // Closes a dialog from an earlier response before the new one is built, so at most one
        // dialog from this manager shows at a time.
        dismissDialog();
        shareDialog = new GroupClipShareDialog(activity, shareGid, bean);
        shareDialog.show();
    }
}
