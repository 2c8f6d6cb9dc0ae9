package cn.dalroro.university.group;

import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.user.LoginHelper;
import com.evmeto.sdk.user.UserInfoManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertTrue;

/** Test support for the campus and group tests: the app after its launch (init stages run) and a signed-in user. */
public final class Campus {

    private Campus() {
    }

    /** What the launcher leads to once storage permission is granted: the launch init stages. */
    static void launched() {
        AppHarness.backend();
        if (Boolean.getBoolean("q4.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        AppHarness.launched();
        assertTrue("network SDK started", AppHarness.waitFor(Campus::netReady, 8000));
    }

    private static boolean netReady() {
        try {
            return OkHttpClientProvider.instance.getClient() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** A request straight to the backend stand-in (test data set-up and checks); the envelope. */
    public static com.alibaba.fastjson.JSONObject http(String path, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.backend().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("authorization", token);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A session token for a seeded phone, straight from the backend (for data set-up). */
    public static String token(String phone) throws Exception {
        http("/v2/passport/captchaSend", null, "phone", phone);
        return http("/v1/passport/captchaLogin", null, "phone", phone, "phoneCaptcha", AppHarness.backend().issuedCode(phone))
                .getJSONObject("data").getString("accessToken");
    }

    /** The first visible view under root showing exactly this text, or null. */
    static android.view.View findText(android.view.View root, String text) {
        if (root == null || root.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the text in the latest shown dialog (action sheets). */
    static void tapInDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("dialog shown", d != null && d.isShowing());
        android.view.View v = findText(d.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + AppHarness.visibleTexts(d.getWindow().getDecorView()), v != null);
        performClickUp(v);
    }

    /** Clicks the view or the nearest clickable parent. */
    static void performClickUp(android.view.View v) {
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        AppHarness.settle(100);
    }

    /** No session (the app's own logout; sessions outlive a test in the user singleton). */
    static void signedOut() {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            LoginHelper.getInstance().logout();
        }
        assertTrue(!UserInfoManager.getInstance().isLoggedIn());
    }

    /** Signs a seeded user in the way the captcha sign-in does (UserApi.captchaLogin, then the session is saved). */
    static void signIn(String phone) throws Exception {
        http("/v2/passport/captchaSend", null, "phone", phone);
        final Object[] bean = new Object[1];
        com.evmeto.sdk.net.ServiceGenerator.createTmdService(com.evmeto.sdk.user.api.UserApi.class)
                .captchaLogin(com.evmeto.sdk.user.Constants.passportHost, "86", phone, com.evmeto.sdk.user.Constants.bizType,
                        AppHarness.backend().issuedCode(phone), null)
                .subscribe(b -> bean[0] = b, e -> bean[0] = e);
        assertTrue("sign-in answered", AppHarness.waitFor(() -> bean[0] != null, 8000));
        assertTrue("sign-in " + bean[0], bean[0] instanceof com.evmeto.sdk.user.bean.LoginBean);
        com.evmeto.sdk.user.utils.UserInfoUtils.saveLoginBean((com.evmeto.sdk.user.bean.LoginBean) bean[0]);
        assertTrue("signed in", UserInfoManager.getInstance().isLoggedIn());
    }
}
