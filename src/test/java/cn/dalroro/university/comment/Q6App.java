package cn.dalroro.university.comment;

import android.app.Activity;
import android.content.pm.PackageInfo;

import androidx.lifecycle.ViewModelProvider;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import cn.dalroro.university.lib.launch.LaunchEventModel;
import cn.dalroro.university.lib.launch.LaunchStoreOwner;
import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test start for P07/P08: runs the init stages as the launcher does once storage is granted (network SDK up),
 * and signs a seeded user in through the app's own captcha sign-in (UserKit) against the backend stand-in.
 */
public final class Q6App {
    private Q6App() {
    }

    public static void start() {
        // the build gives the manifest no android:versionName yet (asked for); the request headers need one
        PackageInfo info = shadowOf(AppHarness.app().getPackageManager()).getInternalMutablePackageInfo(AppHarness.app().getPackageName());
        if (info.versionName == null) {
            info.versionName = "1.0.0";
        }
        // what TribeLauncherActivity.onCreate marks, so screens opened later don't bounce to launch
        SoraActivity.launchHandled = true;
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        new ViewModelProvider(LaunchStoreOwner.instance).get(LaunchEventModel.class).getLaunchEvent().setValue(0);
        AppHarness.waitFor(() -> OkHttpClientProvider.instance.client != null, 5000);
    }

    public static void signIn(String phone) {
        Map<String, String> extras = new HashMap<>();
        extras.put("areaCode", "86");
        extras.put("phone", phone);
        // the captcha step shows its waiting dialog over the screen the user is on
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserKit.loginWithCaptcha(screen, extras, new CaptchaLoginProcessor.CaptchaCallback() {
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
        UserKit.login(screen, verify, new LoginProcessor.LoginCallback() {
            @Override
            public void success(LoginBean bean, Map<String, String> extra) {
            }

            @Override
            public void fail(int code, String msg) {
                throw new AssertionError("login " + code + " " + msg);
            }
        });
        if (!AppHarness.waitFor(() -> UserInfoManager.getInstance().isLoggedIn(), 5000)) {
            throw new AssertionError("not signed in");
        }
    }
}
