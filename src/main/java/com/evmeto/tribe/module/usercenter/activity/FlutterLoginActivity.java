/*
 * Hosts the login screen in a Flutter container and closes itself once a user-info success event
 * arrives. onCreate registers an inner user-state listener with UserKit and initializes the shared
 * quick-login helper. onDestroy removes that same listener and destroys the helper, so the two
 * lifecycle methods stay paired. When the listener fires, it posts a delayed finish with no exit
 * animation. Activity results go both to the parent class and to the UMShare SDK.
 */
package com.evmeto.tribe.module.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.UserInfo;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.sdk.user.verify.QuickLoginHelper;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * 跳转到登录页面（Flutter）
 * 直接销毁
 */
public class FlutterLoginActivity extends CustomFlutterActivity {
    public static PatchRedirect patchRedirect357;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate added. It stays
     * null if the proxy check in onCreate returns early.
     */
    public MyUserStateInterface userStateListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the proxy reports isSupport, the whole body is skipped, including the super call.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect357, false, 3352, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the same request code, result code and data to the UMShare SDK instance for this
        // activity, after the parent has handled them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect357, false, 3351, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);

        userStateListener = new MyUserStateInterface();
        UserKit.addUserStateListener(userStateListener);
        QuickLoginHelper.getInstance().init(this);
    }


    public class MyUserStateInterface extends DefaultUserStateInterface {
        public static PatchRedirect patchRedirect;

        @Override
        public void onUserInfoSuccess(final UserInfo info) {
            if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 3357, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
                return;
            }
            // new Handler() binds to the calling thread's Looper. The 50 ms delay defers finish()
            // instead of closing inside the callback, and overridePendingTransition(0, 0) removes
            // the exit animation.
            new Handler().postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3127, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    FlutterLoginActivity.this.finish();
                    FlutterLoginActivity.this.overridePendingTransition(0, 0);
                }
            }, 50);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect357, false, 3354, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // onResume calls onBackground and this calls onForeground, so each resume and destroy of
        // this screen switches the UserKit state.
        UserKit.onForeground();
        UserKit.removeUserStateListener(userStateListener);
        QuickLoginHelper.getInstance().destroy();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect357, false, 3353, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        UserKit.onBackground();
    }

}
