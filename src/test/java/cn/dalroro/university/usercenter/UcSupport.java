package cn.dalroro.university.usercenter;

import com.dranorex.sdk.flutter.base.FlutterSingleton;
import com.dranorex.sdk.flutter.init.FlutterConfigInit;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dranorex.AppInitManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.sdk.net.OkHttpClientProvider;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.dalroro.university.testing.AppHarness;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the P10 tests: sign in through the app's captcha login, call the bridge as Dart does. */
final class UcSupport {

    static final String PHONE = "13800001001";   // seed user 1001

    private UcSupport() {
    }

    /** Init stage 1 as the launcher runs it once storage is granted (network SDK, Flutter engine, bridge). */
    static void start() {
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        AppInitManager.getInstance().startFirstStage();
        AppHarness.waitFor(() -> OkHttpClientProvider.instance.client != null, 5000);
    }

    /** Signs in with the code the backend issued, through UserKit (what the bridge's User module calls). */
    static void login(String phone) {
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, String> send = new HashMap<>();
        send.put("areaCode", "86");
        send.put("phone", phone);
        AtomicReference<String> sent = new AtomicReference<>();
        UserKit.loginWithCaptcha(page, send, new CaptchaLoginProcessor.CaptchaCallback() {
            @Override
            public void onCaptchaSuccess() {
                sent.set("ok");
            }

            @Override
            public void onCaptchaFail(int errorCode, String errorMsg) {
                sent.set("fail " + errorCode + " " + errorMsg);
            }
        });
        AppHarness.waitFor(() -> sent.get() != null && AppHarness.backend().issuedCode(phone) != null, 5000);
        Map<String, String> verify = new HashMap<>();
        verify.put("phoneCaptcha", AppHarness.backend().issuedCode(phone));
        AtomicReference<String> done = new AtomicReference<>();
        UserKit.login(page, verify, new LoginProcessor.LoginCallback() {
            @Override
            public void success(LoginBean bean, Map<String, String> extra) {
                done.set("ok");
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                done.set("fail " + errorCode + " " + errorMsg);
            }
        });
        AppHarness.waitFor(() -> done.get() != null, 5000);
        if (!"ok".equals(done.get()) || !UserInfoManager.getInstance().isLoggedIn()) {
            throw new IllegalStateException("login failed: " + sent.get() + " / " + done.get());
        }
    }

    static void logoutLocal() {
        UserKit.logout();
        AppHarness.settle(200);
    }

    /** A bridge call as the Flutter page makes it (method channel "dispatchInvocation"); the reply. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> dart(String clazz, String method, Map<String, Object> params) {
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
        AppHarness.waitFor(() -> reply.get() != null, 5000);
        return (Map<String, Object>) reply.get();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
