package cn.dalroro.university.usercenter;

import com.dranorex.sdk.flutter.base.FlutterSingleton;
import com.dranorex.sdk.flutter.init.FlutterConfigInit;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dranorex.AppInitManager;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.dalroro.university.testing.AppHarness;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Shared steps of the user-center tests: sign in through the app's captcha login, call the bridge as Dart does. */
final class UcSupport {

    static final String PHONE = "13800001001";   // seed user 1001

    private UcSupport() {
    }

    /** Init stage 1 as the launcher runs it once storage is granted (network SDK, Flutter engine, bridge). */
    static void start() {
        boolean ranBefore = AppInitManager.getInstance().firstStageStarted.get();
        AppHarness.launched();
        if (ranBefore) {
            // Stage 1 runs once per process; it ran with an earlier test's Application, so the
            // Flutter container tracking (FlutterConfigInit) is bound to this test's one here.
            com.dranorex.sdk.flutter.manager.FlutterActivityManager.instance.register(AppHarness.app());
        }
        AppHarness.netStarted(5000);
    }

    /** Signs in with the code the backend issued, through UserKit (what the bridge's User module calls). */
    static void login(String phone) {
        AppHarness.signIn(phone);
    }

    /** A screen of the app to start the next one from (the callers pass their Activity). */
    static Activity anyActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Logs out and waits until the backend has ended the session (the request goes out in the background). */
    static void logoutLocal() {
        String token = UserInfoManager.getInstance().getAccessToken();
        UserKit.logout();
        if (token != null && !token.isEmpty()) {
            AppHarness.waitFor(() -> get("/v1/userinfo?token=" + token).contains("\"error\":1002"), 3000);
        }
    }

    /** A bridge call as the Flutter page makes it (method channel "dispatchInvocation"); the reply. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> dart(String clazz, String method, Map<String, Object> params) {
        return dart(clazz, method, params, 5000);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> dart(String clazz, String method, Map<String, Object> params, long waitMs) {
        MethodChannel channel = FlutterSingleton.getInstance().getEngine().getDartExecutor()
                .getMethodChannel(FlutterConfigInit.METHOD_CHANNEL_NAME);
        Map<String, Object> args = new HashMap<>();
        args.put("clazz", clazz);
        args.put("method", method);
        args.put("params", params == null ? new HashMap<>() : params);
        AtomicReference<Object> reply = new AtomicReference<>();
        channel.dispatchFromDart(new MethodCall(FlutterConfigInit.METHOD_DISPATCH_INVOCATION, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.set(Map.of("code", -1, "msg", String.valueOf(errorMessage)));
            }

            @Override
            public void notImplemented() {
                reply.set(Map.of("code", -2, "msg", "notImplemented"));
            }
        });
        AppHarness.waitFor(() -> reply.get() != null, waitMs);
        return (Map<String, Object>) reply.get();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Another user's action, sent to the backend as that user's client would (sets up what the app then shows). */
    static String asUser(String phone, String path, String... kv) {
        try {
            post("/v2/passport/captchaSend", null, "phone", phone);
            String login = post("/v1/passport/captchaLogin", null, "phone", phone, "phoneCaptcha", AppHarness.backend().issuedCode(phone));
            String token = com.alibaba.fastjson.JSON.parseObject(login).getJSONObject("data").getString("accessToken");
            return post(path, token, kv);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String path, String token, String... kv) throws java.io.IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppHarness.backend().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("authorization", token);
        }
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** A GET to the backend (what a client of the given token would see); the raw envelope. */
    static String get(String pathAndQuery) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppHarness.backend().url() + pathAndQuery).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view showing this text (or its clickable parent) under root, or in the latest dialog when root is null. */
    static void clickText(android.view.View root, String text) {
        AppHarness.settle(100);
        if (root == null) {
            root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        android.view.View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppHarness.visibleTexts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        AppHarness.settle(100);
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
