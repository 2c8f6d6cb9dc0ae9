package com.evmeto.sdk.user.verify;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.sdk.user.Constants;
import com.evmeto.sdk.user.UserProxy;
import com.evmeto.sdk.user.callback.LoginCallback;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One-key (SIM) login through Umeng U-Verify: checkValid asks whether the carrier login is
 * available, startLogin gets the carrier token and exchanges it on v1/passport/umengLogin for the
 * app's login, which then fetches the user info (UserProxy.loginWithToken). One shared instance;
 * init binds it to a context, destroy releases it.
 */
public class QuickLoginHelper {

    /** Code U-Verify reports with a token that is ready to be exchanged. */
    public static final String CODE_TOKEN_SUCCESS = "600000";
    /** Code given to the callback when the carrier token can't be had. */
    public static final int ERROR_TOKEN_FAILED = -10003;
    /** Milliseconds the SDK may take to get the token. */
    public static final int TOKEN_TIMEOUT = 5000;
    /** Secret of the app in the U-Verify console; set by the app before use. */
    public static String authSecret = "";

    private static QuickLoginHelper instance;

    private UMVerifyHelper verifyHelper;
    private Context context;
    private LoginCallback loginCallback;

    public interface OnSdkValidListener {
        void onValid(boolean valid);
    }

    public static QuickLoginHelper getInstance() {
        if (instance == null) {
            instance = new QuickLoginHelper();
        }
        return instance;
    }

    private final UMTokenResultListener tokenResultListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(String result) {
            String token = null;
            String code = null;
            try {
                JSONObject json = JSON.parseObject(result);
                if (json != null) {
                    code = json.getString("code");
                    token = json.getString("token");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!CODE_TOKEN_SUCCESS.equals(code) || TextUtils.isEmpty(token)) {
                // Other codes report progress (e.g. the auth page was shown); no token yet.
                return;
            }
            if (verifyHelper != null) {
                verifyHelper.quitLoginPage();
            }
            LoginCallback callback = loginCallback;
            loginCallback = null;
            if (callback == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("bizType", Constants.bizType);
            UserProxy.loginWithToken(params, Constants.umengLoginPath, callback);
        }

        @Override
        public void onTokenFailed(String result) {
            String message = result;
            try {
                JSONObject json = JSON.parseObject(result);
                if (json != null && json.getString("msg") != null) {
                    message = json.getString("msg");
                }
            } catch (Exception e) {
                // keep the raw text
            }
            if (verifyHelper != null) {
                verifyHelper.quitLoginPage();
            }
            LoginCallback callback = loginCallback;
            loginCallback = null;
            if (callback != null) {
                callback.onLoginFail(ERROR_TOKEN_FAILED, message);
            }
        }
    };

    public void init(Context context) {
        this.context = context;
        verifyHelper = UMVerifyHelper.getInstance(context, tokenResultListener);
        verifyHelper.setAuthSDKInfo(authSecret);
    }

    /**
     * Tells the listener whether one-key login can be used (SIM present, carrier network, SDK
     * ready). Without init it reports false.
     */
    public void checkValid(OnSdkValidListener listener) {
        boolean valid = verifyHelper != null && verifyHelper.checkEnvAvailable();
        if (listener != null) {
            listener.onValid(valid);
        }
    }

    /**
     * Gets the carrier token and logs in with it; the outcome reaches callback.
     */
    public void startLogin(LoginCallback callback) {
        if (verifyHelper == null) {
            if (callback != null) {
                callback.onLoginFail(ERROR_TOKEN_FAILED, "一键登录未初始化");
            }
            return;
        }
        loginCallback = callback;
        verifyHelper.getLoginToken(context, TOKEN_TIMEOUT);
    }

    public void destroy() {
        if (verifyHelper != null) {
            verifyHelper.quitLoginPage();
            verifyHelper.setAuthListener(null);
        }
        verifyHelper = null;
        loginCallback = null;
        context = null;
    }
}
