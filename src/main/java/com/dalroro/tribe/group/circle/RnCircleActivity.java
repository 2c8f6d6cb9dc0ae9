/*
 * Hosts a React Native root screen for a single group id. Launchers put a bundle with the gid,
 * screen name and root view type under EXTRA_REACT_BUNDLE, and startShare also adds share extras.
 * onCreate reads the gid, stores the server time as the user's last time for that group, announces
 * entry, registers user-state and join-group listeners, and creates a ClipShareGroupManager.
 * onDestroy stores the time again, reports group-out, announces exit, unregisters the same
 * listener instances and destroys the manager. Each method except getShareGroupManager first
 * returns early when PatchProxy.proxy reports isSupport.
 */
package com.dalroro.tribe.group.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalroro.tribe.group.circle.manager.ClipShareGroupManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.common.DYRnViewType;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.tribe.lib.util.TribeActivityManager;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.JoinGroupListener;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.manager.EnterGroupManager;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class RnCircleActivity extends DYReactActivity {
    public static PatchRedirect patchRedirect;

    public static final String GID_KEY = "gid";
    public static final String SHARE_OWNER_KEY = "share_owner";
    public static final String SHARE_CODE_KEY = "share_code";
    /**
     * Stays "" until onCreate runs. startShare reads it from the current activity to tell whether
     * the same group is already open.
     */
    public String groupId = "";
    public static final String TAG = RnCircleActivity.class.getSimpleName();
    public static String SCREEN_NAME = "DYRNTribeMoments.TribeScreen";
    public JoinGroupListener joinGroupListener;
    public ClipShareGroupManager shareGroupManager;
    /**
     * Gives the inner listeners access to the manager. It is null until onCreate has run.
     */
    public static ClipShareGroupManager getShareGroupManager(RnCircleActivity instance) {
        return instance.shareGroupManager;
    }
    public UserInterface userInterface;
    /**
     * A null extra is replaced with a new Bundle, and a supplied one is changed in place.
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context.
     * Calling this directly without a gid entry leaves groupId null in onCreate.
     */
    public static void launch(Context context, Bundle extra) {
        if (PatchProxy.proxy(new Object[]{context, extra}, null, patchRedirect, true, 4477, new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, RnCircleActivity.class);
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putString("screen", SCREEN_NAME);
        extra.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, extra);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String gid) {
        if (PatchProxy.proxy(new Object[]{context, gid}, null, patchRedirect, true, 4474, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        startWithBundle(context, gid, null);
    }

    public static void startWithBundle(Context context, String gid, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, gid, bundle}, null, patchRedirect, true, 4476, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // onCreate reads the gid back under this same key.
        bundle.putString(GID_KEY, gid);
        launch(context, bundle);
    }

    /**
     * map must be non-null, because its "whiteList" and "gid" entries are copied into the share
     * extras.
     */
    public static void startShare(Context context,String gid, Bundle bundle, Map<String,String> map){
        if (PatchProxy.proxy(new Object[]{context, gid,  bundle, map}, null, patchRedirect, true, 4475, new Class[]{Context.class, String.class, Bundle.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, RnCircleActivity.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(GID_KEY, gid);
        bundle.putString("screen", SCREEN_NAME);
        bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra(DYReactConstants.EXTRA_REACT_BUNDLE, bundle);
        intent.putExtra(SHARE_CODE_KEY,true);
        intent.putExtra("share_white_list",map.get("whiteList"));
        intent.putExtra("share_gid",map.get("gid"));
        // If the current activity is this screen for the same gid, SINGLE_TOP lets a top-of-task
        // instance take the intent in onNewIntent instead of stacking a second copy.
        Activity curActivity = TribeActivityManager.getInstance().getCurrentActivity();
        boolean isSame = false;
        if(curActivity instanceof RnCircleActivity){
            RnCircleActivity otherActivity = (RnCircleActivity) curActivity;
            if(TextUtils.equals(otherActivity.groupId, gid)){
                isSame = true;
            }
        }

        if(isSame){
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 4480, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 4478, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getBundleExtra(DYReactConstants.EXTRA_REACT_BUNDLE);
        // Assumes the bundle exists, which every launcher here ensures.
        groupId = b.getString(GID_KEY);
        MasterLog.d(TAG,"gid is : "+groupId);
        // The gid is the key and the user id picks the store, so user "7" opening group "g1"
        // writes the server time under key "g1" in store "circle_last_time_map_id_7".
        CircleKVUtil.saveLastTime(groupId, DYNetTime.getServerTimeMillis());
        EnterGroupManager.getInstance().notifyEnterGroup(groupId);
        // The listeners are kept in fields so onDestroy removes the same instances it added.
        userInterface = new UserInterface();
        joinGroupListener = new MyJoinGroupListener();
        UserKit.addUserStateListener(userInterface);
        JoinGroupManger.getInstance().addListener(joinGroupListener);
        // Created last, so onNewIntent and both listeners depend on onCreate having finished.
        shareGroupManager = new ClipShareGroupManager(this);
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,4481,new Class[0],Void.TYPE).isSupport){return;}
        // Writes the time again on exit, overwriting the value stored on entry.
        CircleKVUtil.saveLastTime(groupId, DYNetTime.getServerTimeMillis());
        CircleDots.reportGroupOut(groupId);
        super.onDestroy();
        EnterGroupManager.getInstance().notifyExitGroup(groupId);
        UserKit.removeUserStateListener(userInterface);
        JoinGroupManger.getInstance().removeListener(joinGroupListener);
        shareGroupManager.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 4479, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onNewIntent(intent);
        // Passes the new intent to the manager, for example a startShare for the group already
        // shown here.
        shareGroupManager.onNewIntent(intent);
    }

    /**
     * After a login on this screen, asks the manager to request sharing for the current groupId.
     */
    public class UserInterface extends DefaultUserStateInterface {
        public static PatchRedirect patchRedirect;

        @Override
        public void onLoginSuccess() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4295, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if(getShareGroupManager(RnCircleActivity.this) != null){
                getShareGroupManager(RnCircleActivity.this).requestShareGroup(groupId);
            }
        }
    }


    /**
     * Failed joins are ignored and isShowOut is unused. On success, the joined gid is passed to
     * the manager and may differ from groupId.
     */
    public class MyJoinGroupListener implements JoinGroupListener{
        public static PatchRedirect patchRedirect;

        @Override
        public void onJoinResult(boolean isSuccess, String gid, boolean isShowOut) {
            if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), gid, new Byte(isShowOut ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4274, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            if(!isSuccess) return;
            if(getShareGroupManager(RnCircleActivity.this) != null)
                getShareGroupManager(RnCircleActivity.this).onGroupDismissed(gid);
        }
    }




}
