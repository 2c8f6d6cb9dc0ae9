// Stand-in for Umeng U-Verify (one-key login) SDK: com.umeng.umverify.UMVerifyHelper.
// One-key login needs a carrier network and the vendor's servers: this stand-in refuses it
// (environment never available, token requests fail) and records the calls made.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMTokenResultListener;

import java.util.ArrayList;
import java.util.List;

public class UMVerifyHelper {

    public static final String CODE_ENV_UNAVAILABLE = "600008";

    private static UMVerifyHelper instance;

    /** Calls made, in order, for inspection. */
    public final List<String> calls = new ArrayList<>();
    private UMTokenResultListener listener;
    private String authSecret;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        instance.calls.add("getInstance");
        return instance;
    }

    public void setAuthSDKInfo(String secret) {
        authSecret = secret;
        calls.add("setAuthSDKInfo");
    }

    public String getAuthSDKInfo() {
        return authSecret;
    }

    /** One-key login is never available here. */
    public boolean checkEnvAvailable() {
        calls.add("checkEnvAvailable");
        return false;
    }

    /** Refused: the listener gets onTokenFailed with a JSON error. */
    public void getLoginToken(Context context, int timeout) {
        calls.add("getLoginToken");
        UMTokenResultListener l = listener;
        if (l != null) {
            l.onTokenFailed("{\"code\":\"" + CODE_ENV_UNAVAILABLE + "\",\"msg\":\"一键登录不可用\"}");
        }
    }

    public void quitLoginPage() {
        calls.add("quitLoginPage");
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
        calls.add("setAuthListener");
    }
}
