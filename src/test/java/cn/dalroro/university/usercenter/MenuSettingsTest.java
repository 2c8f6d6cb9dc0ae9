/*
 * Tests the user-center provider's drawer menu and the native settings screen. When signed in,
 * each of the three menu views opens a CustomFlutterActivity on its own route, and openUserCenter
 * opens the rewards mall. When signed out, the first and third items open the login page. The
 * settings screen is built directly with Robolectric and is checked for copying the user id,
 * clearing the cache and logging out through a confirm dialog. Per-test setup and teardown match
 * the login tests: init stage 1 before each test, then a local logout that waits for the backend.
 */
package cn.dalroro.university.usercenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.usercenter.R;
import com.evmeto.tribe.module.usercenter.activity.FlutterLoginActivity;
import com.evmeto.tribe.module.usercenter.activity.RewardsMallH5Activity;
import com.evmeto.tribe.module.usercenter.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Side drawer "more" menu (login gate, Flutter pages, rewards mall), native settings (unreached, opened directly). */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Init stage 1 for this test's Application, with the network SDK started.
     */
    @Before
    public void start() {
        UcSupport.start();
    }

    /**
     * Signs out after each test and waits for the backend to drop the token.
     */
    @After
    public void out() {
        UcSupport.logoutLocal();
    }

    /**
     * Waits out the double-tap guard before each click, so clicks made back to back within one
     * test are all accepted, then returns the activity AppHarness reports as started next.
     */
    private static Activity click(View item) {
        AppHarness.settle(450);   // past the double-tap guard (UIUtils.isFastDoubleClick)
        item.performClick();
        return AppHarness.startNext();
    }

    /**
     * The Flutter route a container was started with, for example "/userCenter/history".
     */
    private static String route(Activity page) {
        return page.getIntent().getStringExtra(DYFlutterActivity.EXTRA_URL);
    }

    @Test
    public void menuItemsOpenFlutterPagesWhenSignedIn() {
        UcSupport.login(UcSupport.PHONE);
        IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
        List<View> menu = provider.getMenuViews(AppHarness.app());
        // The three views pair by index with the routes array: 0 is history, 1 is feedback and 2
        // is setting.
        assertEquals(3, menu.size());
        assertTrue(AppHarness.visibleTexts(menu.get(0)).contains("浏览历史"));
        String[] routes = {"/userCenter/history", "/userCenter/feedback", "/userCenter/setting"};
        for (int i = 0; i < 3; i++) {
            Activity page = click(menu.get(i));
            // The second condition rules out the login page, so a login gate firing while signed
            // in fails here.
            assertTrue(String.valueOf(page), page instanceof CustomFlutterActivity && !(page instanceof FlutterLoginActivity));
            assertEquals(routes[i], route(page));
        }
        provider.openUserCenter(AppHarness.app());
        Activity mall = AppHarness.startNext();
        assertTrue(String.valueOf(mall), mall instanceof RewardsMallH5Activity);
    }

    @Test
    public void menuItemsAskForLoginWhenSignedOut() {
        // Only items 0 and 2 are clicked while signed out; this test checks nothing about the
        // feedback item.
        List<View> menu = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class).getMenuViews(AppHarness.app());
        for (View item : new View[]{menu.get(0), menu.get(2)}) {
            Activity page = click(item);
            assertTrue(String.valueOf(page), page instanceof FlutterLoginActivity);
            assertEquals("/userCenter/login", route(page));
        }
    }

    @Test
    public void nativeSettingsCopyIdClearCacheLogout() throws Exception {
        UcSupport.login(UcSupport.PHONE);
        // nothing in the tree opens the native settings screen: opened directly
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String uid = UserInfoManager.getInstance().getUserId();
        // The signed-in user's id must appear among the screen's texts.
        assertTrue(AppHarness.screenTexts(settings).toString(), AppHarness.screenTexts(settings).contains(uid));

        settings.findViewById(R.id.account_user_id_copy).performClick();
        ClipboardManager clip = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the id in the first item of the primary clip.
        assertEquals(uid, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Writes a 4096-byte file into the cache dir so clearing has something to remove; its
        // absence right after the click shows the clear ran within the click.
        java.io.File junk = new java.io.File(settings.getCacheDir(), "junk.bin");
        java.nio.file.Files.write(junk.toPath(), new byte[4096]);
        settings.findViewById(R.id.clear_cache_rl).performClick();
        assertFalse(junk.exists());

        settings.findViewById(R.id.logout_current_user_rl).performClick();
        // Logout asks for confirmation first; the latest dialog is that prompt, and OK is pressed
        // on it. The 300 ms settle then lets the logout finish before the user is checked as
        // signed out and the screen as finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        AppHarness.settle(300);
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }
}
