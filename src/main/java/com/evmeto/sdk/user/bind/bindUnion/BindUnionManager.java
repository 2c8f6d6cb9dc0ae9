/*
 * Links a WeChat, QQ or Weibo account to the signed-in user, lists the accounts already linked,
 * and removes a link, reporting every outcome through one Callback. Binding runs in stages:
 * startAuth checks that the matching app is installed, then asks UMShareAPI for platform info.
 * MyUMAuthListener.onComplete pulls the token and ids out of the returned map, and requestBind
 * sends them to the passport service. A single instance is shared through getInstance, and its
 * context is cast to Activity throughout. Set the callback before starting any request, or the
 * results are dropped.
 */
package com.evmeto.sdk.user.bind.bindUnion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.callback.NewAPISubscriber;
import com.evmeto.sdk.user.Constants;
import com.evmeto.sdk.user.api.UserApi;
import com.evmeto.sdk.user.bean.Member;
import com.evmeto.sdk.user.processor.ThirdPartyLoginProcessor;
import com.evmeto.sdk.user.utils.ThirdPartyUtils;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * 第三方绑定管理类
 */
public class BindUnionManager {


    public static final String TAG = "BindUnionManager";

    /**
     * Has to be an Activity, because isAppInstalled, startAuth and onComplete all cast it to one.
     */
    public Context context;
    public UMShareAPI shareApi;
    /**
     * Can be null; every notification checks it first, so results that arrive before setCallback
     * are lost.
     */
    public Callback callback;

    /**
     * Created lazily by getInstance and cleared by release.
     */
    public static BindUnionManager instance;

    /**
     * Applies isNeedAuthOnGetUserInfo(true) to the shared UMShareAPI before startAuth ever calls
     * getPlatformInfo.
     */
    public BindUnionManager(Context context) {
        this.context = context;
        //网络请求用户信息
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi = UMShareAPI.get(context);
        shareApi.setShareConfig(config);
    }

    /**
     * The check is not synchronized, and once the instance exists the context passed on later
     * calls is ignored.
     */
    public static BindUnionManager getInstance(Context context) {
        if (null == instance) {
            instance = new BindUnionManager(context);
        }
        return instance;
    }

    /**
     * Only clears the static reference; the next getInstance builds a new manager with whatever
     * context it is given.
     */
    public void release() {
        if (null != instance) {
            instance = null;
        }
    }

    /**
     * Codes produced locally are -10000 (app not installed), -10001 (auth error), -10002
     * (cancelled) and -10003 (token or id missing); other codes come from the server.
     */
    public interface Callback {
        void onBindSuccess(List<Member> memberList);

        void onBindFail(int code, String msg);

        void unBindSuccess(List<Member> memberList);

        void unBindFail(int code, String msg);

    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * 检测设备是否支持第三方登录的ui
     */
    private boolean isAppInstalled(ThirdPartyLoginProcessor.ThirdParty party) {
        // A media type not listed here returns false, so startAuth fails it with -10000.
        switch (party.getShareMedia()) {
            case QQ:
                return ThirdPartyUtils.isQqInstalled((Activity) context);
            case WEIXIN:
                return ThirdPartyUtils.isWeixinInstalled((Activity) context);
            case SINA:
                return ThirdPartyUtils.isSinaInstalled((Activity) context);
            default:
                return false;
        }

    }

    public void startAuth(ThirdPartyLoginProcessor.ThirdParty party) {

        //检测对应应用是否安装
        if (!isAppInstalled(party)) {
            if (null != callback)
                callback.onBindFail(-10000, "没有安装对应的app");
            MasterLog.logErrorWithTag(TAG, "[登录]没有安装对应的app");
            return;
        }
        // The result arrives later, in a MyUMAuthListener that remembers which party was
        // requested.
        shareApi.getPlatformInfo((Activity) context, party.getShareMedia(), new MyUMAuthListener(party));

    }


    /**
     * 拉取绑定信息
     */
    public void fetchBoundList() {
        // Uses the same onBindSuccess and onBindFail as binding, so the receiver cannot tell a
        // fetched list from a bind result.
        NewAPISubscriber<List<Member>> subscriber = new NewAPISubscriber<List<Member>>() {
            @Override
            public void handleError(int code, String msg, ErrorModel model) {
                if (null != callback) {
                    callback.onBindFail(code, msg);
                }
            }

            @Override
            public void onNext(List<Member> result) {
                if (null != callback) {
                    callback.onBindSuccess(result);
                }
            }


        };
        ServiceGenerator.createTmdService(UserApi.class)
                .getBindInfo(Constants.passportHost)
                .subscribe(subscriber);

    }


    public void unBind(ThirdPartyLoginProcessor.ThirdParty party){
        // The server identifies the link to remove by the party's union type string.
        requestUnbind(party.getUnionType());
    }


    private void requestUnbind(String type){
        APISubscriber subscriber=new APISubscriber<List<Member>>() {
            @Override
            public void onNext(List<Member> memberList) {
                if (null != callback) {
                    callback.unBindSuccess(memberList);
                }
            }

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                if (null != callback) {
                    callback.unBindFail(code,msg);
                }
            }
        };
        ServiceGenerator.createTmdService(UserApi.class)
                .unbindUnion(Constants.passportHost,type)
                .subscribe(subscriber);
    }

    /**
     * 第三方登陆的回调
     */
    public class MyUMAuthListener implements UMAuthListener {
        public ThirdPartyLoginProcessor.ThirdParty party;

        public MyUMAuthListener(ThirdPartyLoginProcessor.ThirdParty party) {
            this.party = party;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
        }


        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {

            // If the Activity is gone or finishing, the result is dropped without any callback.
            if (null == context || ((Activity) context).isFinishing())
                return;

            // Starting from empty strings lets a party with no matching case fall through to the
            // missing-parameter check below.
            String accessToken = "";
            String refreshToken = "";
            String unionid = "";
            String openid = "";

            // Each platform stores its data under different keys. Weibo prefers access_key and
            // falls back to access_token, uses uid as the union id, and leaves openid empty.
            switch (party) {
                case WEIXIN:
                    accessToken = data.get("access_token");
                    unionid = data.get("unionid");
                    openid = data.get("openid");
                    refreshToken = data.get("refreshToken");
                    String exp = data.get("expires_in");
                    break;
                case QQ:
                    accessToken = data.get("access_token");
                    unionid = data.get("unionid");
                    openid = data.get("openid");
                    String expires = data.get("expires_in");
                    break;
                case WEIBO:
                    accessToken = data.get("access_key");
                    if (TextUtils.isEmpty(accessToken)) {
                        accessToken = data.get("access_token");
                    }
                    unionid = data.get("uid");
                    refreshToken = data.get("refreshToken");
                    String expires_in = data.get("expires_in");
                    break;
                default:
                    break;
            }
            // Only the union id and the access token are required; refreshToken and openid may be
            // sent empty. For example, a QQ result without unionid ends here with -10003.
            if (TextUtils.isEmpty(unionid) || TextUtils.isEmpty(accessToken)) {
                //第三方授权失败
                if (null != callback)
                    callback.onBindFail(-10003, "第三方绑定失败-参数缺失");
                return;
            }

            // The union type and app id come from the party, not from the media type reported by
            // the listener.
            requestBind(accessToken, refreshToken, unionid, openid, party.getUnionType(), party.getAppId());
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {

            if (null != callback)
                callback.onBindFail(-10001, "第三方绑定失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            if (null != callback)
                callback.onBindFail(-10002, "第三方绑定失败-取消登录");
        }
    }

    /**
     * The server answers with the updated list of linked members, which is passed on to
     * onBindSuccess.
     */
    private void requestBind(final String accessToken,  String refreshToken, String unionId, String
            openId, String unionType, String appId) {

        APISubscriber<List<Member>> subscriber = new APISubscriber<List<Member>>() {
            @Override
            public void onNext(List<Member> result) {
                if (null != callback) {
                    callback.onBindSuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                if (null != callback) {
                    callback.onBindFail(code, msg);
                }
            }
        };
        ServiceGenerator.createTmdService(UserApi.class)
                .bindUnion(Constants.passportHost, accessToken, refreshToken, unionId, openId, unionType, appId)
                .subscribe(subscriber);


    }


    /**
     * bindType转platform
     *
     * @return 0-微信；1-qq；2-微博
     */
    public static String platformCode(String bindType) {
        String code;
        switch (bindType) {
            case "weixin":
                code = "0";
                break;
            case "qq":
                code = "1";
                break;
            case "weibo":
                code = "2";
                break;
            default:
                code = "-1";
                break;
        }
        return code;
    }
}
