package cn.dalroro.university.details;

import com.dranorex.AppInitManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;

import java.util.HashMap;
import java.util.Map;

import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test start for P06/P11: runs the init stages as the launcher does once storage is granted (network SDK up),
 * and signs a seeded user in through the app's own captcha sign-in (UserKit) against the backend stand-in.
 */
public final class Q5App {
    private Q5App() {
    }

    public static void start() {
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        // an installed app is signed; Robolectric's package carries no signature
        android.content.pm.PackageInfo info = shadowOf(AppHarness.app().getPackageManager())
                .getInternalMutablePackageInfo(AppHarness.app().getPackageName());
        if (info.signatures == null) {
            info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("3082")};
        }
        AppInitManager.getInstance().startFirstStage();
        // the launcher (TribeLauncherActivity) has run: other screens may open
        com.evmeto.module.base.SoraActivity.launchHandled = true;
        if (!AppHarness.waitFor(() -> OkHttpClientProvider.instance.client != null, 5000)) {
            throw new AssertionError("network SDK not started");
        }
    }

    /**
     * Signs a seeded user in as the app's login page does (UserKit.loginWithCaptcha, then UserKit.login with
     * the code the backend issued). The flow shows its progress dialog over the calling screen, so it needs
     * an Activity: with the Application as context, LoginProcessor.showDialog's (Activity) cast fails.
     */
    public static void signIn(String phone) {
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        Map<String, String> send = new HashMap<>();
        send.put("areaCode", "86");
        send.put("phone", phone);
        String[] result = new String[2];
        UserKit.loginWithCaptcha(screen, send, new CaptchaLoginProcessor.CaptchaCallback() {
            @Override
            public void onCaptchaSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onCaptchaFail(int code, String message) {
                result[0] = "captcha failed " + code + " " + message;
            }
        });
        AppHarness.waitFor(() -> result[0] != null && AppHarness.backend().issuedCode(phone) != null, 5000);
        Map<String, String> verify = new HashMap<>();
        verify.put("phoneCaptcha", AppHarness.backend().issuedCode(phone));
        UserKit.login(screen, verify, new LoginProcessor.LoginCallback() {
            @Override
            public void success(LoginBean bean, Map<String, String> extra) {
                result[1] = "ok";
            }

            @Override
            public void fail(int code, String message) {
                result[1] = "login failed " + code + " " + message;
            }
        });
        if (!AppHarness.waitFor(() -> result[1] != null, 8000) || !UserInfoManager.getInstance().isLoggedIn()) {
            throw new AssertionError("not signed in: " + result[0] + " / " + result[1]);
        }
    }
}
