package cn.dalroro.university.testing;

import android.content.Context;

import com.evmeto.sdk.user.LoginHelper;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;

import java.util.HashMap;
import java.util.Map;

/** Signs a seed user in through the app's own captcha sign-in (LoginHelper) against the backend stand-in. */
public final class AppSession {

    private AppSession() {
    }

    /** The app's start: its launcher, storage access granted, the staged init (network SDK, push, image loaders ...) run. */
    public static void started() {
        AppHarness.installed();
        // the app starts at its launcher (screens opened later count it as handled)
        org.robolectric.Robolectric.buildActivity(cn.dalroro.university.lib.launch.TribeLauncherActivity.class).setup();
        AppHarness.firstStage();
        // the launcher opens its next screen after one second
        AppHarness.settle(1500);
        drain();
    }

    public static void signIn(Context context, String phone) {
        started();
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", "86");
        params.put("phone", phone);
        LoginHelper.getInstance().startCaptchaLogin(context, params, new CaptchaLoginProcessor.CaptchaCallback() {
            @Override
            public void onCaptchaSuccess() {
            }

            @Override
            public void onCaptchaFail(int errorCode, String errorMsg) {
                throw new AssertionError("captcha " + errorCode + " " + errorMsg);
            }
        });
        AppHarness.waitFor(() -> AppHarness.backend().issuedCode(phone) != null, 5000);
        Map<String, String> verify = new HashMap<>();
        verify.put("phoneCaptcha", AppHarness.backend().issuedCode(phone));
        final boolean[] done = {false};
        com.evmeto.sdk.user.UserProxy.login(context, verify, new LoginProcessor.LoginCallback() {
            @Override
            public void success(LoginBean loginBean, Map<String, String> map) {
                done[0] = true;
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                throw new AssertionError("login " + errorCode + " " + errorMsg);
            }
        });
        if (!AppHarness.waitFor(() -> done[0] && UserInfoManager.getInstance().isLoggedIn(), 5000)) {
            throw new AssertionError("not signed in");
        }
        drain();
    }

    /** Forgets the screens the app asked to open so far (the launcher's own next screen). */
    public static void drain() {
        while (org.robolectric.Shadows.shadowOf(AppHarness.app()).getNextStartedActivity() != null) {
            // dropped
        }
    }
}
