/*
 * Holds process-wide static state and entry points for the comment module. init must run first: it
 * stores the application context, a weak Application reference and the user-info callback, and
 * passes the application to ImageLoaderHelper.init2. Login and logout are announced by setting a
 * fixed action string on the LiveData of the CommentViewModel kept by CommentStoreOwner.INSTANCE.
 * requestLogin delegates to the user-info callback, and openHomepage delegates to a
 * router-provided homepage provider. publisherCallBack is written by CommentProvider whenever a
 * publisher screen is opened.
 */
package com.evmeto.comment;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.evmeto.comment.listener.IUserInfoCallBack;
import com.evmeto.comment.log.DYLog;
import com.evmeto.comment.utils.Const;
import com.evmeto.commentbridge.callback.IPublisherCallBack;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.previewimage.imageload.ImageLoaderHelper;
import com.dranorex.api.usercenter.homepage.IHomepageProvider;

import java.lang.ref.WeakReference;

public class CommentManager {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "com.evmeto.comment.CommentManager";
    public static final String LOGIN_ACTION = "com.douyusdk.login";
    public static final String LOGOUT_ACTION = "com.douyusdk.logout";
    public static Context appContext;
    /**
     * Weak, so the Application can be collected; getApplication refills it from DYEnvConfig when
     * it is cleared.
     */
    public static WeakReference<Application> applicationRef;

    /**
     * Set by CommentProvider before each publisher launch; a later launch overwrites the earlier
     * callback.
     */
    public static IPublisherCallBack publisherCallBack;

    public static IUserInfoCallBack userInfoCallBack;

    public static Application getApplication() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6856, new Class[0], Application.class);
        if (proxy.isSupport) {
            return (Application) proxy.result;
        } else if (applicationRef.get() != null) {
            return applicationRef.get();
        } else {
            // Fallback when the weak reference was cleared; the reference is rebuilt so later
            // calls take the branch above.
            Application application = DYEnvConfig.application;
            if (application != null) {
                applicationRef = new WeakReference<>(application);
                return applicationRef.get();
            }
            return null;
        }
    }

    public static void init(Application application, IUserInfoCallBack iUserInfoCallBack) {
        if (PatchProxy.proxy(new Object[]{application, iUserInfoCallBack}, null, patchRedirect, true, 6857, new Class[]{Application.class, IUserInfoCallBack.class}, Void.TYPE).isSupport) {
            return;
        }
        appContext = application.getApplicationContext();
        applicationRef = new WeakReference<>(application);
        userInfoCallBack = iUserInfoCallBack;
        ImageLoaderHelper.init2(application);
    }

    public static void setConstant(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, 6858, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only forwards the value; CommentProvider.setRetryCount also routes its count through
        // here.
        Const.setEnvironment(i);
    }

    public static void postLoginEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6859, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Skipped when no Application is reachable. Because the owner is a singleton, every call
        // reaches the same ViewModel.
        if (getApplication() != null) {
            // LiveData.setValue must be called on the main thread, so this event must be posted
            // from there.
            new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class).getCommentTextLiveData().setValue(LOGIN_ACTION);
        }
    }

    public static void postLogoutEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6860, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (getApplication() != null) {
            new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class).getCommentTextLiveData().setValue(LOGOUT_ACTION);
        }
    }

    /**
     * 外部请求登录
     */
    public static void requestLogin() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6861, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLog.error("Login", "requestLogin");
        // Without a registered callback, the request is only logged.
        if (userInfoCallBack != null) {
            userInfoCallBack.refreshUserInfo();
        }
    }

    /**
     * 外部点击头像打开主页
     */
    public static void openHomepage(Context context, String uid) {
        if (PatchProxy.proxy(new Object[]{context, uid}, null, patchRedirect, true, 6862, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        IHomepageProvider iHomepageProvider = DYRouter.getInstance().navigation(IHomepageProvider.class);
        // Does nothing when the router has no IHomepageProvider registered.
        if (iHomepageProvider != null) {
            iHomepageProvider.openHomepage(context, uid);
        }
    }
}
