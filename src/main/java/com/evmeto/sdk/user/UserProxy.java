/*
 * Carries out the user module's work on a shared static list of UserStateInterface listeners,
 * using LoginHelper for requests and UserInfoUtils for storage. Each of the three login paths
 * (captcha-verified login, third-party loginAndFetch and token-based loginWithToken) saves the
 * LoginBean, then requests user info. When that request succeeds, the info is saved, listeners are
 * told, and the LoginEvent status held by LoginStoreOwner is set to 0. If the info request fails
 * after login, LoginHelper.logout is called and the caller gets the error. logout sets the status
 * to 1. Each method is first offered to PatchProxy.proxy and returns early when isSupport is
 * reported.
 */
package com.evmeto.sdk.user;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.bean.UserInfo;
import com.evmeto.sdk.user.callback.Callback;
import com.evmeto.sdk.user.callback.LoginCallback;
import com.evmeto.sdk.user.callback.UserStateInterface;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;
import com.evmeto.sdk.user.utils.UserInfoUtils;
import com.evmeto.sdk.user.viewmodel.LoginEvent;
import com.evmeto.sdk.user.viewmodel.LoginStoreOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用户模块Subsystem入口
 */
public class UserProxy {
    /**
     * Handed to every PatchProxy.proxy call here; static methods pass null as the target, while
     * the anonymous callbacks declare their own field and pass this.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Set by init from the context the app passes in.
     */
    public static Context context;
    /**
     * Notification order is registration order. Every dispatch walks this ArrayList with a
     * for-each loop, so a listener that adds or removes listeners from inside a callback would
     * make the iterator throw ConcurrentModificationException.
     */
    public static List<UserStateInterface> userStateListeners = new ArrayList<>();

    /**
     * Returns the live list itself, not a copy, as a raw List that the callbacks below cast back
     * to List<UserStateInterface>.
     */
    public static List getUserStateListeners() {
        return userStateListeners;
    }

    public static void addUserStateListener(UserStateInterface listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, patchRedirect, true, 2242, new Class[]{UserStateInterface.class}, Void.TYPE).isSupport) {
            return;
        }
        // contains compares by equals, so a listener equal to one already registered is skipped
        // along with null.
        if (listener != null && !userStateListeners.contains(listener)) {
            userStateListeners.add(listener);
        }
    }

    public static void login(Context context, Map<String, String> map, final LoginProcessor.LoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{context, map, loginCallback}, null, patchRedirect, true, 2234, new Class[]{Context.class, Map.class, LoginProcessor.LoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // verifyCaptcha reports through this wrapper; the caller's loginCallback is told of
        // success only after the user info has arrived.
        LoginHelper.getInstance().verifyCaptcha(map, new LoginProcessor.LoginCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void success(final LoginBean bean, final Map<String, String> extra) {
                if (PatchProxy.proxy(new Object[]{bean, extra}, this, patchRedirect, false, 2266, new Class[]{LoginBean.class, Map.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The bean is stored before the info request starts. On success, the order is:
                // fetchUserInfo's own subscriber saves the info and sends onUserInfoSuccess to all
                // listeners; then this onSuccess sends onLoginSuccess, sets status 0 and calls
                // loginCallback.success.
                UserInfoUtils.saveLoginBean(bean);
                UserProxy.fetchUserInfo(new Callback<UserInfo>() {
                    public static PatchRedirect patchRedirect;

                    public void handleUserInfo(UserInfo userInfo) {
                        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2275, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        for (UserStateInterface userStateInterface : (List<UserStateInterface>) UserProxy.getUserStateListeners()) {
                            userStateInterface.onLoginSuccess();
                        }
                        new ViewModelProvider(LoginStoreOwner.INSTANCE).get(LoginEvent.class).getLoginStatus().setValue(0);
                        if (loginCallback != null) {
                            loginCallback.success(bean, extra);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, 2276, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Login succeeded but the user info did not, so LoginHelper.logout is
                        // called; listeners already got onUserInfoFail from fetchUserInfo, but
                        // neither onLogout nor status 1 is sent here.
                        LoginHelper.getInstance().logout();
                        if (loginCallback != null) {
                            loginCallback.fail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2277, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleUserInfo(userInfo);
                    }
                });
            }

            @Override
            public void fail(int errorCode, String message) {
                LoginProcessor.LoginCallback callback;
                // The assignment in the condition captures loginCallback; when it is null the
                // failure is simply dropped.
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, patchRedirect, false, 2267, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport || (callback = loginCallback) == null) {
                    return;
                }
                callback.fail(errorCode, message);
            }
        });
    }

    public static void loginWithCaptcha(Context context, Map<String, String> extras, final CaptchaLoginProcessor.CaptchaCallback captchaCallback) {
        if (PatchProxy.proxy(new Object[]{context, extras, captchaCallback}, null, patchRedirect, true, 2233, new Class[]{Context.class, Map.class, CaptchaLoginProcessor.CaptchaCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the captcha outcome is passed through; nothing is saved and no listener is notified
        // on this path.
        LoginHelper.getInstance().startCaptchaLogin(context, extras, new CaptchaLoginProcessor.CaptchaCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCaptchaSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2290, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // instanceof is false for null, so this check also guards against a null
                // captchaCallback.
                if (captchaCallback instanceof CaptchaLoginProcessor.CaptchaCallback) {
                    captchaCallback.onCaptchaSuccess();
                }
            }

            @Override
            public void onCaptchaFail(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, patchRedirect, false, 2291, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (captchaCallback instanceof CaptchaLoginProcessor.CaptchaCallback) {
                    captchaCallback.onCaptchaFail(errorCode, message);
                }
            }
        });
    }

    public static void resetLoginState() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2238, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Ends in refreshTokenIfExpired, while refreshSession below calls
        // LoginHelper.refreshToken.
        LoginHelper.getInstance().refreshTokenIfExpired();
    }

    public static void refreshUserInfo() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2239, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With a null callback, only the saving and the listener notifications inside
        // fetchUserInfo take place.
        fetchUserInfo(null);
    }

    /**
     * The same live list as getUserStateListeners, typed instead of raw.
     */
    public static List<UserStateInterface> getListeners() {
        return userStateListeners;
    }

    public static void init(Context appContext) {
        if (PatchProxy.proxy(new Object[]{appContext}, null, patchRedirect, true, 2230, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        context = appContext;
        // Constants.resetConfig runs on every init, after the context is stored.
        Constants.resetConfig();
    }

    public static void loginWithToken(Map<String, String> extras, String loginPath, final LoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{extras, loginPath, loginCallback}, null, patchRedirect, true, 2231, new Class[]{Map.class, String.class, LoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // requestLogin yields a LoginBean stream; flatMap swaps it for the user info stream once
        // the bean is saved, so one subscriber sees the result of both requests.
        LoginHelper.getInstance().requestLogin(extras, loginPath).flatMap(new Func1<LoginBean, Observable<UserInfo>>() {
            public static PatchRedirect patchRedirect;

            public Observable<UserInfo> onLoginBean(LoginBean loginBean) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2170, new Class[]{LoginBean.class}, Observable.class);
                if (proxy.isSupport) {
                    return (Observable) proxy.result;
                }
                UserInfoUtils.saveLoginBean(loginBean);
                return LoginHelper.getInstance().getUserInfoObservable();
            }

            @Override
            public Observable<UserInfo> call(LoginBean loginBean) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2171, new Class[]{Object.class}, Object.class);
                // Call delegates to onLoginBean unless PatchProxy supplies the Observable.
                return proxy.isSupport ? (Observable) proxy.result : onLoginBean(loginBean);
            }
        }).subscribe(new APISubscriber<UserInfo>() {
            public static PatchRedirect patchRedirect;

            // Order differs from login(): here listeners get onLoginSuccess before
            // onUserInfoSuccess, with status set to 0 between the two loops. The info is saved
            // first, and loginCallback.onLoginSuccess comes last.
            public void handleUserInfo(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2255, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
                    return;
                }
                UserInfoUtils.saveUserInfo(userInfo);
                for (UserStateInterface userStateInterface : (List<UserStateInterface>) UserProxy.getUserStateListeners()) {
                    userStateInterface.onLoginSuccess();
                }
                new ViewModelProvider(LoginStoreOwner.INSTANCE).get(LoginEvent.class).getLoginStatus().setValue(0);
                for (UserStateInterface userStateInterface2 : (List<UserStateInterface>) UserProxy.getUserStateListeners()) {
                    userStateInterface2.onUserInfoSuccess(userInfo);
                }
                // loginCallback is not null-checked here or in onError.
                loginCallback.onLoginSuccess();
            }

            // RxJava passes errors through flatMap, so this runs whether requestLogin or the user
            // info request failed; listeners get onUserInfoFail and LoginHelper.logout is called
            // in both cases.
            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, 2254, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                LoginHelper.getInstance().logout();
                for (UserStateInterface userStateInterface : (List<UserStateInterface>) UserProxy.getUserStateListeners()) {
                    userStateInterface.onUserInfoFail();
                }
                loginCallback.onLoginFail(code, message);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2256, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleUserInfo(userInfo);
            }
        });
    }

    public static void logout() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2236, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // LoginHelper.logout runs before any listener hears onLogout, and status 1 is set only
        // after all of them return.
        LoginHelper.getInstance().logout();
        for (UserStateInterface userStateInterface : userStateListeners) {
            userStateInterface.onLogout();
        }
        new ViewModelProvider(LoginStoreOwner.INSTANCE).get(LoginEvent.class).getLoginStatus().setValue(1);
    }

    public static void dispatchUserInfo(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, null, patchRedirect, true, 2244, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        // The info is handed straight to listeners without being saved through UserInfoUtils.
        for (UserStateInterface userStateInterface : userStateListeners) {
            userStateInterface.onUserInfoSuccess(userInfo);
        }
    }

    public static void onForeground() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2240, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LoginHelper.getInstance().cancelLogin();
    }

    public static void onBackground() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2241, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LoginHelper.getInstance().resumeLogin();
    }

    public static void refreshSession() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2237, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Ends in LoginHelper.refreshToken, while resetLoginState ends in refreshTokenIfExpired.
        LoginHelper.getInstance().refreshToken();
    }

    /**
     * login and loginAndFetch both go through here, so their listeners always get
     * onUserInfoSuccess or onUserInfoFail before the login result is decided. The callback may be
     * null.
     */
    public static void fetchUserInfo(final Callback<UserInfo> userInfoCallback) {
        if (PatchProxy.proxy(new Object[]{userInfoCallback}, null, patchRedirect, true, 2232, new Class[]{Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        LoginHelper.getInstance().getUserInfoObservable().subscribe(new APISubscriber<UserInfo>() {
            public static PatchRedirect patchRedirect;

            public void handleUserInfo(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2141, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The info is saved before any listener or the callback runs, so they can rely on
                // the stored copy being current.
                UserInfoUtils.saveUserInfo(userInfo);
                for (UserStateInterface userStateInterface : (List<UserStateInterface>) UserProxy.getUserStateListeners()) {
                    userStateInterface.onUserInfoSuccess(userInfo);
                }
                if (userInfoCallback != null) {
                    userInfoCallback.onSuccess(userInfo);
                }
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, 2140, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Listeners hear onUserInfoFail before userInfoCallback.onFail; in the login paths
                // that onFail then calls LoginHelper.logout.
                for (UserStateInterface userStateInterface : (List<UserStateInterface>) UserProxy.getUserStateListeners()) {
                    userStateInterface.onUserInfoFail();
                }
                if (userInfoCallback != null) {
                    userInfoCallback.onFail(code, message);
                }
            }

            @Override
            public void onNext(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2142, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleUserInfo(userInfo);
            }
        });
    }

    public static void removeUserStateListener(UserStateInterface userStateInterface) {
        if (PatchProxy.proxy(new Object[]{userStateInterface}, null, patchRedirect, true, 2243, new Class[]{UserStateInterface.class}, Void.TYPE).isSupport) {
            return;
        }
        // ArrayList.remove(Object) removes the first equal entry; since addUserStateListener
        // refuses duplicates, at most one entry can match.
        if (userStateInterface != null) {
            userStateListeners.remove(userStateInterface);
        }
    }

    public static void loginAndFetch(Context context, Map<String, String> extras, final LoginProcessor.LoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{context, extras, loginCallback}, null, patchRedirect, true, 2235, new Class[]{Context.class, Map.class, LoginProcessor.LoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // thirdPartyLogin also gets the context, which login does not pass on to verifyCaptcha;
        // after a successful login the flow is the same as in login.
        LoginHelper.getInstance().thirdPartyLogin(context, extras, new LoginProcessor.LoginCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void success(final LoginBean bean, final Map<String, String> extra) {
                if (PatchProxy.proxy(new Object[]{bean, extra}, this, patchRedirect, false, 2126, new Class[]{LoginBean.class, Map.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Same order as login: the bean is saved, fetchUserInfo notifies listeners with
                // onUserInfoSuccess, and only then do onLoginSuccess, status 0 and
                // loginCallback.success follow.
                UserInfoUtils.saveLoginBean(bean);
                UserProxy.fetchUserInfo(new Callback<UserInfo>() {
                    public static PatchRedirect patchRedirect;

                    public void handleUserInfo(UserInfo userInfo) {
                        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2174, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        for (UserStateInterface userStateInterface : (List<UserStateInterface>) UserProxy.getUserStateListeners()) {
                            userStateInterface.onLoginSuccess();
                        }
                        new ViewModelProvider(LoginStoreOwner.INSTANCE).get(LoginEvent.class).getLoginStatus().setValue(0);
                        if (loginCallback != null) {
                            loginCallback.success(bean, extra);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, 2175, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // The user info request failed after a good login, so LoginHelper.logout
                        // is called without onLogout or status 1.
                        LoginHelper.getInstance().logout();
                        if (loginCallback != null) {
                            loginCallback.fail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2176, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleUserInfo(userInfo);
                    }
                });
            }

            @Override
            public void fail(int errorCode, String message) {
                LoginProcessor.LoginCallback callback;
                // A null loginCallback means a failed third-party login is reported to no one.
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, patchRedirect, false, 2127, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport || (callback = loginCallback) == null) {
                    return;
                }
                callback.fail(errorCode, message);
            }
        });
    }
}
