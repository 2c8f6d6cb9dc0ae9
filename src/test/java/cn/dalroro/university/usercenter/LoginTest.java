/*
 * Tests the user-center login flow under Robolectric against a local backend. Each test runs the
 * app's first init stage through UcSupport.start. It then sends bridge calls the way the Flutter
 * login page does, through UcSupport.dart, and reads the result from UserInfoManager. After every
 * test, UcSupport.logoutLocal signs out and waits until the backend rejects the old token, so the
 * next test starts signed out. openLoginPage opens the login gate through the router first and
 * checks that it reached the Flutter login container.
 */
package cn.dalroro.university.usercenter;

import android.app.Activity;

import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.user.LoginHelper;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.usercenter.activity.FlutterLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login gate opens the Flutter login container; the page signs in over the bridge. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Calls AppHarness.backend once before any test in the class; the tests call it again later to
     * read the codes the backend issued.
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Runs init stage 1 for this test's Application and waits up to 5 s for the network SDK.
     */
    @Before
    public void start() {
        UcSupport.start();
    }

    /**
     * Runs after every test, including failed ones, and waits until the backend reports the old
     * token invalid (error 1002).
     */
    @After
    public void out() {
        UcSupport.logoutLocal();
    }

    /**
     * With no user signed in, opening settings through the user-center provider goes through the
     * login gate, which starts FlutterLoginActivity on route /userCenter/login; the method checks
     * this and returns that page.
     */
    private Activity openLoginPage() {
        AppHarness.settle(450);   // past the double-tap guard (UIUtils.isFastDoubleClick)
        com.dalroro.sdk.bridge.User.sLastClickTime = 0;   // and the page's 3 s resend guard, as after a wait
        DYRouter.getInstance().navigation(IModuleUserCenterProvider.class).openSettings(AppHarness.app());
        Activity page = AppHarness.startNext();
        // String.valueOf(page) is the failure message, so a wrong or null start names what
        // actually opened.
        assertTrue(String.valueOf(page), page instanceof FlutterLoginActivity);
        assertEquals("/userCenter/login", page.getIntent().getStringExtra(DYFlutterActivity.EXTRA_URL));
        return page;
    }

    /**
     * The backend issues a code for 13800001002, the test reads it on the server side, and logging
     * in with it must reply code 0. The user is then signed in with uid 1002 and that user's
     * nickname, and the login page is finishing.
     */
    @Test
    public void captchaLoginFromTheLoginPage() {
        Activity page = openLoginPage();
        String phone = "13800001002";
        Map<String, Object> sent = UcSupport.dart("User", "loginCaptchaSend", UcSupport.map("phoneNum", phone, "areaCode", "86"));
        assertEquals(sent.toString(), 0, sent.get("code"));
        String code = AppHarness.backend().issuedCode(phone);
        assertNotNull(code);
        Map<String, Object> in = UcSupport.dart("User", "loginCaptcha", UcSupport.map("phoneNum", phone, "areaCode", "86", "captcha", code));
        assertEquals(in.toString(), 0, in.get("code"));
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
        assertEquals("1002", UserInfoManager.getInstance().getUid());
        assertEquals("取景框里的夏天", UserInfoManager.getInstance().getNickname());
        assertTrue(page.isFinishing());
    }

    @Test
    public void refreshTokenThenLogout() {
        UcSupport.login(UcSupport.PHONE);
        String access = UserInfoManager.getInstance().getAccessToken();
        LoginHelper.getInstance().refreshToken();
        // waitFor polls up to 5 s for a new access token; its result is not used, so the
        // assertNotEquals that follows is what fails on a timeout.
        AppHarness.waitFor(() -> !access.equals(UserInfoManager.getInstance().getAccessToken()), 5000);
        assertNotEquals(access, UserInfoManager.getInstance().getAccessToken());
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
        // Null params are sent as an empty map by UcSupport.dart.
        Map<String, Object> out = UcSupport.dart("User", "logout", null);
        assertEquals(0, out.get("code"));
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
    }

    /**
     * Calls LoginHelper.requestCaptcha directly, with the key "phone" rather than the bridge's
     * "phoneNum". The subscriber stores the response body or "error …", and the test waits for
     * either one.
     */
    @Test
    public void requestCaptchaSendsACode() {
        String phone = "13800001006";
        Map<String, String> params = new java.util.HashMap<>();
        params.put("areaCode", "86");
        params.put("phone", phone);
        String[] body = new String[1];
        LoginHelper.getInstance().requestCaptcha(params).subscribe(s -> body[0] = s, e -> body[0] = "error " + e);
        AppHarness.waitFor(() -> body[0] != null, 5000);
        // assertNotNull takes the message first: the value checked is the backend's issued code,
        // and the response body only labels a failure.
        assertNotNull(body[0], AppHarness.backend().issuedCode(phone));
    }

    @Test
    public void wrongCodeIsRefused() {
        openLoginPage();
        String phone = "13800001003";
        UcSupport.dart("User", "loginCaptchaSend", UcSupport.map("phoneNum", phone, "areaCode", "86"));
        String code = AppHarness.backend().issuedCode(phone);
        // Picks a code that cannot match: if 000000 was issued it sends 111111, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Map<String, Object> in = UcSupport.dart("User", "loginCaptcha", UcSupport.map("phoneNum", phone, "areaCode", "86", "captcha", wrong));
        // 1005 is the reply code this flow expects for a wrong captcha; the user must stay signed
        // out.
        assertEquals(in.toString(), 1005, in.get("code"));
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void thirdPartyAndOneKeyLoginAreRefused() {
        openLoginPage();
        // unionType "0" and the SIM one-key call must both reply a non-zero code and leave no
        // session.
        Map<String, Object> wechat = UcSupport.dart("User", "loginUnion", UcSupport.map("unionType", "0"));
        assertNotEquals(wechat.toString(), 0, wechat.get("code"));
        Map<String, Object> sim = UcSupport.dart("User", "loginSim", null);
        assertNotEquals(sim.toString(), 0, sim.get("code"));
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void badPhoneNumberIsRefusedBeforeAnyCode() {
        openLoginPage();
        // The five-digit number is refused with code 1001, and the backend holds no issued code
        // for it, so the check happens before any code is sent.
        Map<String, Object> sent = UcSupport.dart("User", "loginCaptchaSend", UcSupport.map("phoneNum", "12345", "areaCode", "86"));
        assertEquals(sent.toString(), 1001, sent.get("code"));
        assertEquals(null, AppHarness.backend().issuedCode("12345"));
        // A loginCaptcha call with no "captcha" key must not succeed.
        Map<String, Object> missing = UcSupport.dart("User", "loginCaptcha", UcSupport.map("phoneNum", "13800001004", "areaCode", "86"));
        assertNotEquals(missing.toString(), 0, missing.get("code"));
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void refreshAfterAFailedRefreshRenewsTheToken() {
        UcSupport.login(UcSupport.PHONE);
        UcSupport.asUser(UcSupport.PHONE, "/v1/passport/logout");   // signed out on another phone: this refresh token ends too
        LoginHelper.getInstance().refreshToken();   // refused by the backend
        // Waits up to 5 s for LoginHelper's refreshing flag to clear, so the refused refresh has
        // finished before the second login starts.
        AppHarness.waitFor(() -> !LoginHelper.getInstance().refreshing, 5000);
        UcSupport.login(UcSupport.PHONE);
        String access = UserInfoManager.getInstance().getAccessToken();
        // After the failed refresh and a fresh login, a new refresh must still replace the access
        // token.
        LoginHelper.getInstance().refreshToken();
        AppHarness.waitFor(() -> !access.equals(UserInfoManager.getInstance().getAccessToken()), 5000);
        assertNotEquals(access, UserInfoManager.getInstance().getAccessToken());
    }
}
