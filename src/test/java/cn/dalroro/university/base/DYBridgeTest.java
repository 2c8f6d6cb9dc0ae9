/*
 * Robolectric tests of the native bridge behind an H5 page. Each test opens a page through the H5
 * router from a plain screen and takes the "DYBridge" object its web view offers to JavaScript. It
 * then calls modules either as JavaScript would, with dispatchEvent or dispatchInvocation (JSON
 * text and a callback id, the answer read from the last evaluated script), or directly with
 * handleBridgeMessage and an Answer that records code, message, data and thread. Answers may come
 * later on the main thread, so the tests poll with AppHarness.waitFor rather than checking right
 * after the call.
 */
package cn.dalroro.university.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.sdk.user.UserInfoManager;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;
import tv.douyu.lib.ui.webview.bridge.DYH5Bridge;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.H5WebActivityNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native bridge that H5/Flutter/RN pages call by module and method name, reached from an
 * H5 page's "DYBridge" JavaScript interface; its lookup order, error codes and threading.
 */
@RunWith(RobolectricTestRunner.class)
public class DYBridgeTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void launched() {
        LaunchedApp.launched();
    }

    /** Records what a handler answered, and on which thread. */
    static class Answer extends DYBridgeCallback {
        /**
         * Stays null until a handler answers; call and the threading test poll on this field to
         * know an answer arrived.
         */
        Integer code;
        String msg;
        JSONObject data;
        Thread thread;

        @Override
        public boolean onResult(JSONObject data) {
            // The one-argument result is recorded like the two-argument one with an empty message,
            // so both paths fill the same fields.
            return onResult(data, "");
        }

        @Override
        public boolean onResult(JSONObject data, String msg) {
            this.code = RESULT_Ok;
            this.msg = msg;
            this.data = data;
            // The answering thread is kept so lookupOrderAndThreading can check that void methods
            // answer on the main thread.
            this.thread = Thread.currentThread();
            return true;
        }

        @Override
        public boolean onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            this.thread = Thread.currentThread();
            return true;
        }
    }

    /** Opens an H5 page the way modules do and returns the bridge its web view offers to JS. */
    private static H5WebActivity page() {
        // A started screen serves as the context the router needs for opening the page.
        Activity from = Robolectric.buildActivity(NetWorkHelperActivity.class).setup().get();
        DYRouter.getInstance().navigation(IModuleH5Provider.class).loadH5Url(from, AppHarness.backend().url() + "/page");
        // The page is the activity the router just started, taken from the harness's queue of
        // started activities.
        return (H5WebActivity) AppHarness.startNext();
    }

    private static DYH5Bridge bridge(H5WebActivity page) {
        // The object registered under the name "DYBridge" on the page's web view is what the
        // page's scripts call.
        return (DYH5Bridge) shadowOf(page.webView).getJavascriptInterface("DYBridge");
    }

    private static Answer call(DYBridge bridge, Context context, String module, String method, Map params) {
        Answer a = new Answer();
        // The raw Map is passed as it is, so keys and values reach the handler exactly as given.
        bridge.handleBridgeMessage(context, module, method, params, a);
        // Waits up to 5000 ms; after a timeout the Answer comes back with code still null, and the
        // caller's (int) cast then throws NullPointerException.
        AppHarness.waitFor(() -> a.code != null, 5000);
        return a;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Expects an explicit intent; the started class is loaded so tests can compare class
            // types rather than names.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Map map(Object... kv) {
        Map m = new HashMap();
        // Arguments alternate key, value: map("key", "k1", "value", "v1") gives {key=k1,
        // value=v1}. An odd count runs past the end of the array and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void pageFetchesBackendDataThroughRequestModule() throws Exception {
        H5WebActivity page = page();
        DYH5Bridge bridge = bridge(page);
        // JavaScript calls arrive on the web view's own thread
        Thread js = new Thread(() -> bridge.dispatchEvent("Request", "fetchData",
                "{\"path\":\"v1/navigatecate/getGroupNavigateCate\",\"method\":\"get\",\"getParams\":{\"yids\":\"201\"}}", "cb7"));
        // join only waits for the dispatch to return; the backend answer comes later, which is why
        // the script is polled for below.
        js.start();
        js.join();
        // Polls up to 8 s for the first script that names callback id 'cb7', the sign that the
        // fetch has answered.
        assertTrue(AppHarness.waitFor(() -> {
            String js2 = shadowOf(page.webView).getLastEvaluatedJavascript();
            return js2 != null && js2.contains("'cb7'");
        }, 8000));
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The answer goes back as a call to DYBridge.__callback with the id, the kind 'event' and
        // code 0 for success.
        assertTrue(script, script.startsWith("javascript:DYBridge.__callback('cb7','event',0,"));
        assertTrue(script, script.contains("\"error\":0") && script.contains("作品"));
    }

    /** A page shows a toast whose duration it gives as a plain JSON number. */
    @Test
    public void widgetToastTakesAPlainNumberDuration() {
        H5WebActivity page = page();
        // The duration 3 is sent as a JSON number, not a string.
        bridge(page).dispatchEvent("Widget", "showToast", "{\"msg\":\"已保存\",\"duration\":3}", "cb8");
        assertTrue(lastJs(page, "cb8"), lastJs(page, "cb8").contains("'cb8','event',0,"));
        // Gives the toast time to be shown before it is inspected.
        AppHarness.settle(100);
        // Duration 3 must end up as a long toast.
        assertEquals(android.widget.Toast.LENGTH_LONG, org.robolectric.shadows.ShadowToast.getLatestToast().getDuration());
        assertTrue(AppHarness.visibleTexts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).contains("已保存"));
    }

    /** A page opens the image browser on a post's two pictures without naming currentIndex: it shows the first. */
    @Test
    public void widgetImageBrowserWithoutIndexShowsFirstPicture() {
        H5WebActivity page = page();
        // Two pictures of one post: the base URL plus "1.png" and "2.png".
        String img = AppHarness.backend().url() + "/img/post/2001-";
        bridge(page).dispatchEvent("Widget", "imageBrowser", "{\"urlArray\":[\"" + img + "1.png\",\"" + img + "2.png\"]}", "cb10");
        ImagePreviewActivity preview = (ImagePreviewActivity) AppHarness.startNext();
        assertNotNull(preview);
        // "1 / 2" is the first picture of two, so a missing currentIndex counts as the first
        // picture.
        assertEquals("1 / 2", preview.countText.getText().toString());
    }

    @Test
    public void routerPushOpensRouteFromRouteTable() {
        H5WebActivity page = page();
        // a Flutter route of the table opens in the Flutter container with its route
        bridge(page).handleBridgeMessage(page, "Router", "push", map("path", "/home/search"), new Answer());
        Intent flutter = shadowOf(page).getNextStartedActivity();
        assertNotNull(flutter);
        // isAssignableFrom accepts the Flutter container class or any subclass of it.
        assertTrue(flutter.getComponent().getClassName(), CustomFlutterActivity.class.isAssignableFrom(classOf(flutter)));
        assertTrue(String.valueOf(flutter.getExtras()), String.valueOf(flutter.getExtras()).contains("/home/search"));

        Answer unknown = call(bridge(page), page, "Router", "push", map("path", "/native/nowhere"));
        // A path missing from the route table answers ERROR_ACTIVE_INTERVAL.
        assertEquals(DYBridgeCallback.ERROR_ACTIVE_INTERVAL, (int) unknown.code);
        Answer missing = call(bridge(page), page, "Router", "push", map());
        assertEquals(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, (int) missing.code);
        // The message names the missing parameter.
        assertEquals("path", missing.msg);
    }

    @Test
    public void routerH5OpensWebPageForUrlOrUri() {
        H5WebActivity page = page();
        // A relative uri is accepted; the opened URL ends with that path.
        Answer a = call(bridge(page), page, "Router", "h5", map("uri", "pact/rules"));
        assertEquals(DYBridgeCallback.RESULT_Ok, (int) a.code);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(H5WebActivityNew.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").endsWith("/pact/rules"));

        // Builds the started screen from its intent to check that its web view loads exactly the
        // URL it was given.
        H5WebActivityNew opened = Robolectric.buildActivity(H5WebActivityNew.class, started).setup().get();
        assertEquals(started.getStringExtra("url"), shadowOf(opened.webView).getLastLoadedUrl());

        Answer none = call(bridge(page), page, "Router", "h5", map());
        assertEquals(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, (int) none.code);
    }

    @Test
    public void storageKeepsStringValuesPerKey() {
        H5WebActivity page = page();
        DYH5Bridge b = bridge(page);
        // Code 0 is success, the same value as RESULT_Ok.
        assertEquals(0, (int) call(b, page, "Storage", "set", map("key", "k1", "value", "v1")).code);
        assertEquals("v1", call(b, page, "Storage", "get", map("key", "k1")).data.get("value"));
        // The answer to remove is not checked; only the following get shows its effect.
        call(b, page, "Storage", "remove", map("key", "k1"));
        Object gone = call(b, page, "Storage", "get", map("key", "k1")).data.get("value");
        // A removed key may read back as null or as an empty string.
        assertTrue(String.valueOf(gone), gone == null || "".equals(gone));
        // get without "key" is a parameter error.
        assertEquals(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, (int) call(b, page, "Storage", "get", map()).code);
    }

    @Test
    public void unknownModuleOrMethodAndBadArgumentsAreErrors() {
        H5WebActivity page = page();
        DYH5Bridge b = bridge(page);
        assertEquals(DYBridgeCallback.ERROR_NOT_FOUND, (int) call(b, page, "NoSuchModule", "x", map()).code);
        assertEquals(DYBridgeCallback.ERROR_NOT_FOUND, (int) call(b, page, "Storage", "noSuchMethod", map()).code);
        // a class of the bridge packages that is no BridgeHandler is not a module
        assertEquals(DYBridgeCallback.ERROR_NOT_FOUND, (int) call(b, page, "PageMap", "init", map()).code);
        // a module method that throws answers ERROR_UNKNOWN
        assertEquals(DYBridgeCallback.ERROR_UNKNOWN, (int) call(b, page, "Storage", "saveImg", map()).code);

        // Malformed JSON never reaches a module; the page gets ERROR_PARAMS_JSON through its
        // callback.
        b.dispatchEvent("Storage", "get", "{not json", "cb9");
        assertTrue(AppHarness.waitFor(() -> {
            String s = shadowOf(page.webView).getLastEvaluatedJavascript();
            return s != null && s.contains("'cb9'");
        }, 5000));
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("'cb9','event'," + DYBridgeCallback.ERROR_PARAMS_JSON + ","));
    }

    private static String lastJs(AbstractDYWebActivity page, String callbackId) {
        // Waits up to 5 s but returns the last script even after a timeout, so it may belong to
        // another callback id and the caller's assertion then fails.
        AppHarness.waitFor(() -> {
            String js = shadowOf(page.webView).getLastEvaluatedJavascript();
            return js != null && js.contains("'" + callbackId + "'");
        }, 5000);
        return shadowOf(page.webView).getLastEvaluatedJavascript();
    }

    /** The white list comes with the start's static config: the app's own page (the mine tab's create guide) gets the token, another host's page does not. */
    @Test
    public void protectedUserMethodsNeedAWhiteListedPage() {
        // Opens the mine tab signed in with the phone account, so a token exists to be handed out.
        HomeActivity home = LaunchedApp.mineTab(LaunchedApp.PHONE);
        // The create guide button opens the app's own H5 page, the one the white list covers.
        home.findViewById(com.evmeto.tribe.module.usercenter.R.id.create_guide).performClick();
        H5WebActivity own = (H5WebActivity) AppHarness.startNext();
        String token = UserInfoManager.getInstance().getAccessToken();
        // The call is repeated inside the wait because the white list arrives with the start's
        // config; until then getToken is refused.
        assertTrue(AppHarness.waitFor(() -> {
            bridge(own).dispatchEvent("User", "getToken", "{}", "c1");
            return lastJs(own, "c1").contains("'c1','event',0,") && lastJs(own, "c1").contains(token);
        }, 8000));

        // Router h5 with an outside host opens a second web screen whose page is not on the white
        // list.
        call(bridge(own), own, "Router", "h5", map("url", "https://elsewhere.example/page"));
        H5WebActivityNew other = Robolectric.buildActivity(H5WebActivityNew.class, shadowOf(own).getNextStartedActivity()).setup().get();
        DYH5Bridge b = (DYH5Bridge) shadowOf(other.webView).getJavascriptInterface("DYBridge");
        b.dispatchEvent("User", "getToken", "{}", "c2");
        assertTrue(lastJs(other, "c2").contains("'c2','event'," + DYBridgeCallback.ERROR_PERMISSION + ","));
        // A protected method asked for synchronously answers nothing, so dispatchInvocation
        // returns null.
        assertNull(b.dispatchInvocation("User", "getUserInfo", "{}", "c3"));
        // methods outside the protected list serve any page
        assertEquals("true", b.dispatchInvocation("User", "isLogin", "{}", "c4"));
    }

    @Test
    public void userSignsInWithSmsCodeFromBackend() {
        H5WebActivity page = page();
        DYH5Bridge b = bridge(page);
        String phone = "13800001111";
        Answer sent = call(b, page, "User", "loginCaptchaSend", map("phoneNum", phone, "areaCode", "86"));
        assertEquals(sent.msg, 0, (int) sent.code);
        String code = AppHarness.backend().issuedCode(phone);
        assertNotNull(code);
        // The wrong code is chosen so it always differs from the issued one: 111111 if the issued
        // code is 000000, 000000 otherwise.
        Answer wrong = call(b, page, "User", "loginCaptcha", map("phoneNum", phone, "areaCode", "86", "captcha", "000000".equals(code) ? "111111" : "000000"));
        assertTrue(wrong.code != 0);
        Answer in = call(b, page, "User", "loginCaptcha", map("phoneNum", phone, "areaCode", "86", "captcha", code));
        assertEquals(in.msg, 0, (int) in.code);
        // After signing in, isLogin and getToken both reflect the new session.
        assertEquals(true, call(b, page, "User", "isLogin", map()).data.get("isLogin"));
        assertNotNull(call(b, page, "User", "getToken", map()).data.get("token"));
    }

    /** Stands for a page's own "Storage" module. */
    public static class Storage extends BridgeHandler {
        /**
         * A module method takes (Context, Map, DYBridgeCallback); a void method answers through
         * the callback.
         */
        public static void get(Context context, Map params, DYBridgeCallback callback) {
            JSONObject o = new JSONObject();
            o.put("value", "own");
            callback.onResult(o);
        }

        /**
         * A method that returns a value answers by returning it; this one gives the name of the
         * thread it ran on.
         */
        public static String echo(Context context, Map params, DYBridgeCallback callback) {
            return Thread.currentThread().getName();
        }
    }

    @Test
    public void lookupOrderAndThreading() throws Exception {
        H5WebActivity page = page();
        DYH5Bridge b = bridge(page);
        // full class name reaches a module outside the registry
        assertEquals(0, (int) call(b, page, "com.dalroro.sdk.bridge.Storage", "get", map("key", "k")).code);
        // a module registered on this bridge wins over the shared bridge packages
        b.getMsgHandler().registerHandler(Storage.class);
        assertEquals("own", call(b, page, "Storage", "get", map("key", "k")).data.get("value"));
        // Once unregistered, the same name resolves again to the shared module, whose value
        // differs from "own".
        b.getMsgHandler().unregisterHandler(Storage.class);
        Answer shared = call(b, page, "Storage", "get", map("key", "k"));
        assertEquals(0, (int) shared.code);
        assertFalse("own".equals(shared.data.get("value")));

        // void methods answer on the main thread even when called from another thread;
        // methods with a value run at once on the caller's thread and return it
        DYBridge.registerHandler("TestEcho", Storage.class);
        final Answer[] fromJs = new Answer[1];
        final Object[] returned = new Object[1];
        Thread js = new Thread(() -> {
            fromJs[0] = new Answer();
            b.handleBridgeMessage(page, "TestEcho", "get", map(), fromJs[0]);
            returned[0] = b.handleBridgeMessage(page, "TestEcho", "echo", map(), new Answer());
        }, "JavaBridge");
        js.start();
        js.join();
        // The void method's answer has not come yet when the caller thread ends: it was posted to
        // the main thread.
        assertNull(fromJs[0].code);
        // The value-returning method ran at once on the calling thread, whose name it returned.
        assertEquals("JavaBridge", returned[0]);
        // Waits up to 2 s for the main looper to deliver the posted answer.
        AppHarness.waitFor(() -> fromJs[0].code != null, 2000);
        assertSame(Looper.getMainLooper().getThread(), fromJs[0].thread);
        DYBridge.unregisterHandler("TestEcho");
    }

    /** A page asking for the publish screen without a group id gets an error; no publish screen opens. */
    @Test
    public void ugcWithoutYidIsAnError() {
        H5WebActivity page = page();
        // openUGC without a yid parameter.
        Answer a = call(bridge(page), page, "UGC", "openUGC", map());
        assertEquals(Integer.valueOf(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND), a.code);
        // No screen may be started when the parameter is missing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The on-screen navigation bar's height is given on a device without a hardware back key, and 0 on one with it. */
    @Test
    public void navigationBarHeightOnlyWithoutHardwareBackKey() {
        Context app = AppHarness.app();
        // The height comes from the platform's own navigation_bar_height dimension, the value the
        // bridge is expected to report.
        int bar = app.getResources().getDimensionPixelSize(app.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        assertTrue(bar > 0);
        // With no hardware back key by default, the bridge reports the full bar height.
        assertEquals(bar, com.dalroro.sdk.bridge.System.getVirtualNavigationBarHeight(app));
        // the key map of every device (id -1) gains a back key
        ReflectionHelpers.callInstanceMethod(shadowOf(app.getSystemService(InputManager.class)), "addDeviceKeys",
                ReflectionHelpers.ClassParameter.from(int.class, -1),
                ReflectionHelpers.ClassParameter.from(int[].class, new int[]{KeyEvent.KEYCODE_BACK}));
        // With a back key present, the bar height reads as 0.
        assertEquals(0, com.dalroro.sdk.bridge.System.getVirtualNavigationBarHeight(app));
    }
}
