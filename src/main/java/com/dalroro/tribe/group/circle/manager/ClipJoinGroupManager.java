/*
 * Holds one pending group-join target from a shared clip until the user logs in. setConsumeTarget
 * stores a share code and a flag. The constructor registers a login listener with UserKit. On each
 * login success, a stored code that is non-empty and flagged goes to the group module's
 * checkJoinStatus with the current activity, and the stored state is then cleared either way.
 */
package com.dalroro.tribe.group.circle.manager;

import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.tribe.lib.util.TribeActivityManager;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.IModuleGroup;

/**
 * 联合剪辑加群管理类
 */
public class ClipJoinGroupManager {

    public static PatchRedirect patchRedirect;

    public static final String SHARE_ID_KEY = "clip_share_id";
    public static final String SHARE_GID_KEY = "clip_share_gid";
    public static final String SHARE_USER_KEY = "clip_share_user";
    public static final String SHARE_JOIN_GROUP_KEY = "share_join_group";
    public static final String BIND_SHARE_CODE_KEY = "bind_share_code";
    /**
     * Built during class initialization, so the login listener exists from then on; each extra
     * instance made through the public constructor registers a listener of its own.
     */
    public static final ClipJoinGroupManager instance = new ClipJoinGroupManager();
    public UserInterface userInterface;

    public String shareCode;   //分享id
    /**
     * Only when this is true and shareCode is non-empty does the next login trigger a join check.
     */
    public boolean consumable;


    public static ClipJoinGroupManager getInstance() {
        return instance;
    }

    public ClipJoinGroupManager() {
        registerLoginListener();
    }

    /**
     * 监听登录结果
     */
    private void registerLoginListener() {
        // When PatchProxy reports isSupport, the redirect has taken the call and the method body
        // is skipped; the same guard opens the other methods, each with its own numeric id.
        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 4892, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d("ClipJoinGroupManager", "registerLoginListener");
        userInterface = new UserInterface();
        UserKit.addUserStateListener(userInterface);
    }

    /**
     * 需要入群设置
     */
    public void setConsumeTarget(String shareCode, boolean consumable) {

        if (PatchProxy.proxy(new Object[]{shareCode, new Byte(consumable ? (byte) 1 : (byte) 0)}
                , this, patchRedirect, false, 4891
                , new Class[]{String.class, boolean.class}
                , Void.TYPE).isSupport) {
            return;
        }

        MasterLog.d("ClipJoinGroupManager", "addConsumeTarget");
        // A later call overwrites an earlier target that was not yet consumed, so only the last
        // one is checked at the next login.
        this.shareCode = shareCode;
        this.consumable = consumable;
    }

    private void checkShareCode() {

        if (PatchProxy.proxy(new Object[0], this,
                patchRedirect, false, 4893, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        MasterLog.d("ClipJoinGroupManager", "checkShareCode");
        // Example: setConsumeTarget("abc", true) followed by a login passes "abc" to
        // checkJoinStatus; with false or an empty code nothing is sent.
        if (!TextUtils.isEmpty(shareCode) && consumable) {
            //加群
            IModuleGroup iModuleGroup = DYRouter.getInstance().navigation(IModuleGroup.class);
            // The router can return null, and then the join check is skipped, but the state is
            // still reset below.
            if (iModuleGroup != null) {
                iModuleGroup.checkJoinStatus(TribeActivityManager.getInstance().getCurrentActivity()
                        , shareCode, null);
            }
        }
        // Runs whether or not a check was sent, so each stored target is used at most once, on the
        // first login after it was set.
        resetState();
    }

    private void resetState() {
        // An empty string rather than null; TextUtils.isEmpty treats both as absent.
        shareCode = "";
        consumable = false;
    }

    /**
     * 监听登录结果
     */
    public class UserInterface extends DefaultUserStateInterface {

        public static PatchRedirect patchRedirect;

        @Override
        public void onLoginSuccess() {
            if (PatchProxy.proxy(new Object[0], this,
                    patchRedirect, false, 4637, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Calls the outer manager's method, since this non-static inner class is bound to the
            // manager that created it.
            checkShareCode();
        }

    }
}
