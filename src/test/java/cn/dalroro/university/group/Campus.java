package cn.dalroro.university.group;

import com.dranorex.TribeApplication;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.user.LoginHelper;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.callback.LoginCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for P05: the app after its launch (init stages run) and a signed-in user. */
final class Campus {

    private Campus() {
    }

    /** What the launcher leads to once storage permission is granted: the launch init stages. */
    static void launched() {
        AppHarness.backend();
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        ((TribeApplication) AppHarness.app()).initOnLaunch();
        assertTrue("network SDK started", AppHarness.waitFor(Campus::netReady, 8000));
    }

    private static boolean netReady() {
        try {
            return OkHttpClientProvider.instance.getClient() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Signs a seeded user in through the app's LoginHelper with the code the backend issued. */
    static void signIn(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.backend().url() + "/v2/passport/captchaSend").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCaptcha", AppHarness.backend().issuedCode(phone));
        final boolean[] done = new boolean[1];
        LoginHelper.getInstance().login(params, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }

            @Override
            public void onLoginFail(int code, String message) {
                throw new AssertionError("sign-in failed " + code + " " + message);
            }
        });
        assertTrue("signed in", AppHarness.waitFor(() -> done[0] && UserInfoManager.getInstance().isLoggedIn(), 8000));
    }
}
