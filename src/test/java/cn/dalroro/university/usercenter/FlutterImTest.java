/*
 * Drives the app's Flutter container and its bridge from JVM tests: pages open through
 * FlutterPageManager, then Dart's side is played by dispatching MethodCalls straight onto the
 * engine's method channel and listening on its event channel. Each test starts from
 * UcSupport.start() and ends with a local logout, and AppHarness.backend() is called once for the
 * class. The IM tests sign in, wait for IMKit.imLoggedIn, then check the calls TIMManager records
 * in getCalls() and inject an incoming message with receiveLocal.
 */
package cn.dalroro.university.usercenter;

import android.app.Activity;

import com.dranorex.im.IMKit;
import com.dranorex.sdk.flutter.FlutterPageManager;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;
import com.dranorex.sdk.flutter.base.FlutterSingleton;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;
import com.dranorex.sdk.flutter.init.FlutterConfigInit;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dalroro.university.testing.AppHarness;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flutter container (route, params, method and event channels answered by the bridge), IM through the bridge IM module. */
@RunWith(RobolectricTestRunner.class)
public class FlutterImTest {

    @BeforeClass
    public static void backend() {
        // Its return value is unused; the call is made for its effect, once before any test of the
        // class.
        AppHarness.backend();
    }

    @Before
    public void start() {
        UcSupport.start();
    }

    @After
    public void out() {
        UcSupport.logoutLocal();
    }

    /**
     * Opens a Flutter route from any live activity and returns the screen the app started next;
     * the settle first keeps a second open in the same test from being taken as a double tap.
     */
    private static Activity open(String route, Map<String, Object> params) {
        AppHarness.settle(450);   // past the double-tap guard (UIUtils.isFastDoubleClick)
        FlutterPageManager.openPage(UcSupport.anyActivity(), route, params);
        return AppHarness.startNext();
    }

    @Test
    public void flutterPageOpensAndTalksToTheBridge() {
        Activity page = open("/home/search", UcSupport.map("keyword", "食堂"));
        assertTrue(String.valueOf(page), page instanceof CustomFlutterActivity);
        // The route travels as the EXTRA_URL extra and the params map comes back through
        // getContainerParams.
        assertEquals("/home/search", page.getIntent().getStringExtra(DYFlutterActivity.EXTRA_URL));
        assertEquals("食堂", ((DYFlutterActivity) page).getContainerParams().get("keyword"));

        // Signed out, the bridge answers User.isLogin with code 0 and data.isLogin false.
        Map<String, Object> login = UcSupport.dart("User", "isLogin", null);
        assertEquals(login.toString(), 0, login.get("code"));
        assertEquals(false, ((Map<?, ?>) login.get("data")).get("isLogin"));

        // Dart listens on the event channel, then subscribes to login changes by event id.
        List<Object> events = new ArrayList<>();
        // The sink is registered on the engine's event channel under the dispatch-event name, as
        // Dart would; every event the bridge emits lands in events.
        EventChannel channel = FlutterSingleton.getInstance().getEngine().getDartExecutor().getEventChannel(FlutterConfigInit.EVENT_CHANNEL_NAME);
        channel.listenFromDart(FlutterConfigInit.EVENT_DISPATCH_EVENT, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
        // The eventId in these params is what the later login event must carry; the wait below
        // matches on its text.
        Map<String, Object> args = UcSupport.map("clazz", "User", "method", "onLoginChanged", "params", UcSupport.map("eventId", "loginEvt"));
        FlutterSingleton.getInstance().getEngine().getDartExecutor().getMethodChannel(FlutterConfigInit.METHOD_CHANNEL_NAME)
                .dispatchFromDart(new MethodCall(FlutterConfigInit.EVENT_DISPATCH_EVENT, args), null);
        // Signing in only after the subscription exists, so the login change happens while the
        // sink is listening.
        UcSupport.login(UcSupport.PHONE);
        assertTrue(events.toString(), AppHarness.waitFor(() -> events.toString().contains("loginEvt"), 3000));

        // Popping with a result finishes the page and returns the result map as a Serializable
        // extra under RESULT_KEY of the page's result intent; the cast expects a HashMap.
        Map<String, Object> popped = UcSupport.dart("Router", "pop", UcSupport.map("result", UcSupport.map("picked", "二食堂")));
        assertEquals(0, popped.get("code"));
        assertTrue(page.isFinishing());
        HashMap<?, ?> result = (HashMap<?, ?>) shadowOf(page).getResultIntent().getSerializableExtra(FlutterPageManager.RESULT_KEY);
        assertEquals("二食堂", result.get("picked"));
    }

    /** A bridge call that Dart makes without params is still answered, with a non-zero code. */
    @Test
    public void callWithoutParamsIsAnswered() {
        open("/home/search", UcSupport.map("keyword", "食堂"));
        List<Object> replies = new ArrayList<>();
        // The call names clazz and method but has no params key; its reply comes through success,
        // not error, and carries code -1.
        FlutterSingleton.getInstance().getEngine().getDartExecutor().getMethodChannel(FlutterConfigInit.METHOD_CHANNEL_NAME)
                .dispatchFromDart(new MethodCall(FlutterConfigInit.METHOD_DISPATCH_INVOCATION,
                        UcSupport.map("clazz", "User", "method", "isLogin")), new io.flutter.plugin.common.MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }

                    @Override
                    public void notImplemented() {
                    }
                });
        // The reply may come asynchronously, so it is polled for up to 3 s.
        assertTrue("no reply", AppHarness.waitFor(() -> !replies.isEmpty(), 3000));
        assertEquals(-1, ((Map<?, ?>) replies.get(0)).get("code"));
    }

    @Test
    public void privateLetterSendAndReceive() {
        UcSupport.login(UcSupport.PHONE);
        // IM sign-in follows the app login, so it is awaited before the TIM login user is checked.
        assertTrue(AppHarness.waitFor(() -> IMKit.imLoggedIn, 3000));
        assertEquals("1001", TIMManager.getInstance().getLoginUser());

        Activity chat = open("/messageCenter/chat", UcSupport.map("convId", "1002"));
        assertEquals("/messageCenter/chat", chat.getIntent().getStringExtra(DYFlutterActivity.EXTRA_URL));
        assertEquals(0, UcSupport.dart("IM", "loadConversation", UcSupport.map("convId", "1002")).get("code"));
        Map<String, Object> sent = UcSupport.dart("IM", "sendTextMessage", UcSupport.map("convId", "1002", "text", "周六一起去外拍吗"));
        assertEquals(sent.toString(), 0, sent.get("code"));
        assertTrue(sent.toString(), sent.toString().contains("周六一起去外拍吗"));
        // getCalls() holds entries such as sendMessage:1002, so this proves the SDK send went to
        // peer 1002.
        assertTrue(TIMManager.getInstance().getCalls().toString(), TIMManager.getInstance().getCalls().contains("sendMessage:1002"));

        // The page waits for the next incoming message; the peer's reply arrives through the IM SDK.
        Map<String, Object> listen = UcSupport.map("convId", "1002", "eventId", "recv1");
        List<Object> replies = new ArrayList<>();
        // The onMessageReceived call registers for the next incoming message in conversation 1002;
        // its reply is expected to carry the peer's text.
        FlutterSingleton.getInstance().getEngine().getDartExecutor().getMethodChannel(FlutterConfigInit.METHOD_CHANNEL_NAME)
                .dispatchFromDart(new MethodCall(FlutterConfigInit.METHOD_DISPATCH_INVOCATION,
                        UcSupport.map("clazz", "IM", "method", "onMessageReceived", "params", listen)), new io.flutter.plugin.common.MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }

                    @Override
                    public void notImplemented() {
                    }
                });
        // Gives the bridge time to handle the listen call before the message is injected.
        AppHarness.settle(200);
        TIMMessage reply = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("好呀，东门见");
        reply.addElement(text);
        // receiveLocal delivers the message on the C2C conversation with 1002 as an incoming one,
        // the path a peer's reply takes.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1002").receiveLocal(reply);
        assertTrue(replies.toString(), AppHarness.waitFor(() -> replies.toString().contains("好呀，东门见"), 3000));
    }

    /** A text sent to another chat than the one loaded goes to the chat the page names. */
    @Test
    public void textGoesToTheNamedChat() {
        UcSupport.login(UcSupport.PHONE);
        assertTrue(AppHarness.waitFor(() -> IMKit.imLoggedIn, 3000));
        open("/messageCenter/chat", UcSupport.map("convId", "1002"));
        assertEquals(0, UcSupport.dart("IM", "loadConversation", UcSupport.map("convId", "1002")).get("code"));
        // The send names convId 1003 while 1002 is loaded; the recorded SDK call must name 1003.
        Map<String, Object> sent = UcSupport.dart("IM", "sendTextMessage", UcSupport.map("convId", "1003", "text", "明早图书馆见"));
        assertEquals(sent.toString(), 0, sent.get("code"));
        assertTrue(TIMManager.getInstance().getCalls().toString(), TIMManager.getInstance().getCalls().contains("sendMessage:1003"));
    }
}
