/*
 * Runs at app start under the init key comment_init to wire the comment module to the app's user
 * and network layers. It first hands CommentManager a callback that answers user queries from
 * UserInfoManager. It then passes the shared OkHttp client to the comment network provider found
 * through DYRouter. Finally it sets a run mode read from a debug SharedPreferences file. Most
 * callback methods first ask the patch proxy and return its result when supported.
 */
package com.evmeto.comment.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.evmeto.comment.CommentManager;
import com.evmeto.comment.listener.IUserInfoCallBack;
import com.evmeto.commentbridge.router.ICommentNetProvider;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.user.SHARE_PREF_KEYS;
import com.evmeto.sdk.user.UserInfoManager;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;

import okhttp3.OkHttpClient;

@AppInit(initKey = "comment_init")
public class CommentInit implements IAppInit {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "CommentInit";

    @Override
    public void init(final Application application) {
        // When the proxy takes over, none of the wiring below runs, including the run-mode step.
        if(PatchProxy.proxy(new Object[]{application},this,patchRedirect,false,6818,new Class[]{Application.class},Void.TYPE).isSupport){
            return;
        }
        // The callback is registered before any network setup, so it stays in place even if a
        // later step logs an error and returns.
        CommentManager.init(application, new IUserInfoCallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean isLogin() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,6685,new Class[0],Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                return UserInfoManager.getInstance().isLoggedIn();
            }

                @Override
                public String getAvatar() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,6683,new Class[0],String.class);
                    if (result.isSupport) {
                        return (String) result.result;
                    }
                    return UserInfoManager.getInstance().getAvatar();
                }

                @Override
                public void updateUserInfo(String nickName, String icon) {

                }


                @Override
                public String getUid() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,6681,new Class[0],String.class);
                    if (result.isSupport) {
                        return (String) result.result;
                    }
                    return UserInfoManager.getInstance().getUid();
                }

                @Override
                public String getNickname() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,6680,new Class[0],String.class);
                    if (result.isSupport) {
                        return (String) result.result;
                    }
                    return UserInfoManager.getInstance().getNickname();
                }

                // Returns the same avatar value as getAvatar; no separate small-size lookup is
                // made.
                @Override
                public String getSmallAvatar() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,6682,new Class[0],String.class);
                    if (result.isSupport) {
                        return (String) result.result;
                    }
                    return UserInfoManager.getInstance().getAvatar();
                }

                @Override
                public String getLevel() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,6684,new Class[0],String.class);
                    if (result.isSupport) {
                        return (String) result.result;
                    }
                    // The level is read as a string from the user store under
                    // SHARE_PREF_KEYS.leverKey.
                    return UserInfoManager.getInstance().getString2(SHARE_PREF_KEYS.leverKey);
                }

                @Override
                public void refreshUserInfo() {
                  if(!PatchProxy.proxy(new Object[0],this,patchRedirect,false,6686,new Class[0],Void.TYPE).isSupport){
                    // DYRouter may return no provider, in which case the null check makes this a
                    // no-op. When a provider is found, settings open with the Application as
                    // context.
                    IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
                    if (userCenterProvider != null) {
                        userCenterProvider.openSettings(application);
                    }
                }
            }
        });

        OkHttpClient okHttpClient = OkHttpClientProvider.instance.getClient();
        // A null client skips provider setup but still reaches the run-mode step below.
        if (okHttpClient == null) {
            Log.e(TAG,"OkHttpClient is null");
        } else {
            Log.d(TAG,"OkHttpClient is not null");
            ICommentNetProvider provider = DYRouter.getInstance().navigation(ICommentNetProvider.class);
            if (provider == null) {
                Log.e(TAG,"provider is null");
                // Returning here also skips setConstant, so it is never called when no network
                // provider is registered.
                return;
            } else {
                Log.d(TAG,"provider is not null");
            }
            //设置 HttpClient, 传入同一个实例
            provider.setHttpClient(okHttpClient);
        }


        // run_mode is read from the private DebugSp preferences and defaults to 0 when the key is
        // absent. This line is reached only if the client was null or a provider was found.
        CommentManager.setConstant(DYEnvConfig.application.getSharedPreferences("DebugSp",Context.MODE_PRIVATE).getInt("run_mode",0));

    }
}
