/*
 * Runs a third-party login by checking that the chosen platform's app is installed, showing a
 * progress dialog, and asking UMShareAPI for platform info through MyUMAuthListener. It then sends
 * the returned tokens to the passport union-login endpoint. Results go to the inherited callback:
 * local failures use codes -10000 to -10003, and server errors pass through their own code and
 * message. The authorizing flag links the listener and release(): onStart clears it, onComplete
 * sets it, and release's delayed check dismisses the dialog only while it is still false. Each
 * method first calls PatchProxy.proxy with its own number, and when the result's isSupport is set,
 * the normal body is skipped. The context is cast to Activity throughout, so it must be one.
 */
package com.evmeto.sdk.user.processor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.Constants;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.api.UserApi;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.utils.ThirdPartyUtils;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import tv.douyu.lib.ui.dialog2.ILiveDialog;

public class ThirdPartyLoginProcessor extends LoginProcessor {
    public static PatchRedirect patchRedirect;
    public static final int DIALOG_DELAY_MS = 2000;
    public static final String TAG = "ThirdPartyLoginProcessor";
    /**
     * Set to true once platform info has arrived and reset to false at onStart. release() reads it
     * to decide whether its delayed dismissal still applies.
     */
    public boolean authorizing = false;

    /**
     * Pairs each platform with its UI name, its UMeng media, the unionType sent to the server, and
     * its app id or key. The ids are read from UserInfoManager once, when the enum class is first
     * initialized.
     */
    public enum ThirdParty {
        QQ("QQ", SHARE_MEDIA.QQ, "qq", UserInfoManager.getInstance().getQqAppId()),
        WEIXIN("微信", SHARE_MEDIA.WEIXIN, "weixin", UserInfoManager.getInstance().getWeixinAppId()),
        WEIBO("微博", SHARE_MEDIA.SINA, "weibo", UserInfoManager.getInstance().getWeiboAppKey());

        public static PatchRedirect patch$Redirect;
        public String appId;
        public SHARE_MEDIA mShareMedia;
        public String mUIName;
        public String unionType;

        ThirdParty(String uiName, SHARE_MEDIA shareMedia, String unionType, String appId) {
            this.mUIName = uiName;
            this.mShareMedia = shareMedia;
            this.unionType = unionType;
            this.appId = appId;
        }

        public String getAppId() {
            return this.appId;
        }

        public SHARE_MEDIA getShareMedia() {
            return this.mShareMedia;
        }

        public String getUIName() {
            return this.mUIName;
        }

        public String getUnionType() {
            return this.unionType;
        }
    }

    /**
     * Bound to one ThirdParty, whose constant decides which keys are read from the auth result
     * map.
     */
    public class MyUMAuthListener implements UMAuthListener {
        public static PatchRedirect patchRedirect;
        public ThirdParty thirdParty;

        public MyUMAuthListener(ThirdParty thirdParty) {
            this.thirdParty = thirdParty;
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            // A cancelled authorization fails with -10002 and closes the dialog. The callback is
            // null-checked because the processor may hold none.
            if (!PatchProxy.proxy(new Object[]{media, new Integer(action)}, this, patchRedirect, false, 2287, new Class[]{SHARE_MEDIA.class, Integer.TYPE}, Void.TYPE).isSupport) {
                LoginCallback loginCallback = ThirdPartyLoginProcessor.this.callback;
                if (loginCallback != null) {
                    loginCallback.fail(-10002, "第三方登录失败-取消登录");
                }
                ThirdPartyLoginProcessor.this.dismissDialog();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> map) {
            if (!PatchProxy.proxy(new Object[]{media, new Integer(action), map}, this, patchRedirect, false, 2285, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Map.class}, Void.TYPE).isSupport) {
                // The result is dropped when the context is gone or its Activity is finishing. In
                // that case neither the callback nor the dialog dismissal runs.
                if (ThirdPartyLoginProcessor.this.context != null && !((Activity) ThirdPartyLoginProcessor.this.context).isFinishing()) {
                    ThirdPartyLoginProcessor.this.authorizing = true;
                    MasterLog.d(ThirdPartyLoginProcessor.TAG, "onComplete");
                    // The values start empty, but map.get returns null for absent keys;
                    // TextUtils.isEmpty treats null and empty alike. Fields a platform doesn't
                    // read stay empty, e.g. refreshToken for QQ and openId for Weibo.
                    String accessToken = "";
                    String refreshToken = "";
                    String unionId = "";
                    String openId = "";
                    String expiresIn = "";
                    switch (this.thirdParty) {
                        case QQ:
                            accessToken = map.get("access_token");
                            unionId = map.get("unionid");
                            openId = map.get("openid");
                            expiresIn = map.get("expires_in");
                            break;
                        case WEIXIN:
                            accessToken = map.get("access_token");
                            unionId = map.get("unionid");
                            openId = map.get("openid");
                            refreshToken = map.get("refreshToken");
                            expiresIn = map.get("expires_in");
                            break;
                        case WEIBO:
                            // Weibo may deliver its token under access_key or access_token, and
                            // the first non-empty one is used. The uid serves as the unionId.
                            accessToken = map.get("access_key");
                            if (TextUtils.isEmpty(accessToken)) {
                                accessToken = map.get("access_token");
                            }
                            unionId = map.get("uid");
                            refreshToken = map.get("refreshToken");
                            expiresIn = map.get("expires_in");
                            break;
                    }
                    // Only unionId and accessToken are required. For example, a WeChat result with
                    // access_token but no unionid fails with -10003 and never reaches the server.
                    // The other values may be passed on as null or empty.
                    if (TextUtils.isEmpty(unionId) || TextUtils.isEmpty(accessToken)) {
                        LoginCallback loginCallback = ThirdPartyLoginProcessor.this.callback;
                        if (loginCallback != null) {
                            loginCallback.fail(-10003, "第三方登录失败-参数缺失");
                        }
                        ThirdPartyLoginProcessor.this.dismissDialog();
                    } else {
                        // The raw auth map is carried along so the success callback can receive it
                        // with the LoginBean.
                        ThirdPartyLoginProcessor.this.requestUnionLogin(accessToken, refreshToken, unionId, openId, this.thirdParty.unionType, this.thirdParty.appId, map);
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            if (!PatchProxy.proxy(new Object[]{media, new Integer(action), throwable}, this, patchRedirect, false, 2286, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Throwable.class}, Void.TYPE).isSupport) {
                LoginCallback loginCallback = ThirdPartyLoginProcessor.this.callback;
                if (loginCallback != null) {
                    loginCallback.fail(-10001, "第三方登录失败");
                }
                ThirdPartyLoginProcessor.this.dismissDialog();
            }
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
            if (!PatchProxy.proxy(new Object[]{media}, this, patchRedirect, false, 2284, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupport) {
                // Resetting here makes each new authorization count as not yet completed, so
                // release's delayed check may still close the dialog.
                ThirdPartyLoginProcessor.this.authorizing = false;
            }
        }
    }

    public ThirdParty party;
    public UMShareAPI shareAPI;

    public ThirdPartyLoginProcessor(Context context, LoginCallback loginCallback, ThirdParty thirdParty) {
        super(context, loginCallback);
        UMShareConfig uMShareConfig = new UMShareConfig();
        // Turns on UMeng's auth-on-get-user-info option, so the getPlatformInfo call in login()
        // goes through platform authorization.
        uMShareConfig.isNeedAuthOnGetUserInfo(true);
        this.shareAPI = UMShareAPI.get(context);
        this.shareAPI.setShareConfig(uMShareConfig);
        this.party = thirdParty;
    }

    /**
     * Maps the enum's share media to the matching ThirdPartyUtils check. Any other media returns
     * false, which login() reports as not installed.
     */
    private boolean isAppInstalled(ThirdParty thirdParty) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thirdParty}, this, patchRedirect, false, 2249, new Class[]{ThirdParty.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        switch (thirdParty.mShareMedia) {
            case QQ:
                return ThirdPartyUtils.isQqInstalled((Activity) this.context);
            case WEIXIN:
                return ThirdPartyUtils.isWeixinInstalled((Activity) this.context);
            case SINA:
                return ThirdPartyUtils.isSinaInstalled((Activity) this.context);
            default:
                return false;
        }
    }

    /**
     * Exchanges the platform tokens for a login, using the passport host and bizType from
     * Constants. The server's error code and message go straight to the callback, while success
     * passes the LoginBean plus the original auth map; either outcome closes the dialog.
     */
    private void requestUnionLogin(String accessToken, String refreshToken, String unionId, String openId, String unionType, String appId, final Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{accessToken, refreshToken, unionId, openId, unionType, appId, map}, this, patchRedirect, false, 2251, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        ServiceGenerator.createTmdService(UserApi.class).unionLogin(Constants.passportHost, accessToken, refreshToken, unionId, openId, unionType, appId, Constants.bizType).subscribe(new APISubscriber<LoginBean>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (!PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, 2278, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    LoginCallback loginCallback = ThirdPartyLoginProcessor.this.callback;
                    if (loginCallback != null) {
                        loginCallback.fail(code, message);
                    }
                    MasterLog.d(ThirdPartyLoginProcessor.TAG, "unionLogin -- error");
                    ThirdPartyLoginProcessor.this.dismissDialog();
                }
            }

            @Override
            public void onNext(LoginBean loginBean) {
                if (!PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2279, new Class[]{LoginBean.class}, Void.TYPE).isSupport) {
                    LoginCallback loginCallback = ThirdPartyLoginProcessor.this.callback;
                    if (loginCallback != null) {
                        loginCallback.success(loginBean, map);
                    }
                    MasterLog.d(ThirdPartyLoginProcessor.TAG, "unionLogin -- success");
                    ThirdPartyLoginProcessor.this.dismissDialog();
                }
            }
        });
    }

    @Override
    public void clear() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2250, new Class[0], Void.TYPE).isSupport) {
            // The base clear runs first, then shareAPI is dropped. login() must not run
            // afterwards, since it dereferences shareAPI.
            super.clear();
            this.shareAPI = null;
        }
    }

    @Override
    public boolean isLoading() {
        // Returns the inherited loading flag directly, without the proxy check the other methods
        // make.
        return this.loading;
    }

    @Override
    public void login() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2248, new Class[0], Void.TYPE).isSupport) {
            // A missing app fails at once with -10000, before any dialog is shown, and is logged
            // as an error.
            if (!isAppInstalled(this.party)) {
                LoginCallback loginCallback = this.callback;
                if (loginCallback != null) {
                    loginCallback.fail(-10000, "没有安装对应的app");
                }
                MasterLog.logErrorWithTag(TAG, "[登录]没有安装对应的app");
                return;
            }
            // The dialog is shown before authorization starts. Every listener outcome closes it,
            // except a result arriving while the Activity is finishing.
            showDialog("授权中...");
            this.shareAPI.getPlatformInfo((Activity) this.context, this.party.mShareMedia, new MyUMAuthListener(this.party));
        }
    }

    @Override
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2252, new Class[0], Void.TYPE).isSupport) {
            super.release();
            // Dismiss the dialog after a delay unless authorization has completed meanwhile
            Observable.just(Boolean.valueOf(true)).delay(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call(Boolean bool) {
                    if (PatchProxy.proxy(new Object[]{bool}, this, patchRedirect, false, 2188, new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // All four conditions must hold. For example, if release() runs and onComplete
                    // arrives within the 2000 ms delay, authorizing is true, so the dialog stays
                    // open until the union-login subscriber closes it.
                    ILiveDialog dialog = ThirdPartyLoginProcessor.this.dialog;
                    if (dialog != null && dialog.isShowing() && !((Activity) ThirdPartyLoginProcessor.this.context).isFinishing() && !ThirdPartyLoginProcessor.this.authorizing) {
                        ThirdPartyLoginProcessor.this.dismissDialog();
                    }
                }
            });
        }
    }

    @Override
    public void start() {
    }
}
