/*
 * Checks the profile screens reached through IHomepageProvider: the own homepage fragment is
 * hosted in a bare FragmentActivity, and another user's homepage opens as
 * PersonalHomePageActivity. Tests wait up to 8 s for the backend's text to appear before
 * asserting, and actions such as shielding or deleting are verified by reading the backend back
 * through UcSupport.get. Each test starts from UcSupport.start() and logs out locally afterwards.
 */
package cn.dalroro.university.usercenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranorex.api.usercenter.homepage.IHomepageProvider;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.usercenter.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.usercenter.homepage.activity.PersonalHomePageActivity;
import cn.dalroro.usercenter.homepage.fragment.HomepageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own homepage (mine tab), another user's homepage. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    @BeforeClass
    public static void backend() {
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

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment to the content view synchronously, so its views exist
        // when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void mineTabShowsOwnProfileAndPosts() {
        UcSupport.login(UcSupport.PHONE);
        Fragment tab = DYRouter.getInstance().navigation(IHomepageProvider.class).createHomepageFragment(new Bundle());
        FragmentActivity activity = host(tab);
        // The own nickname comes from the backend profile, so the tab is polled until it shows.
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(activity).contains("湖畔的风"), 8000);
        System.out.println("mine: " + AppHarness.screenTexts(activity));
        assertTrue(AppHarness.screenTexts(activity).toString(), shown);
    }

    @Test
    public void otherUsersHomepage() {
        AppHarness.settle(450);   // past the double-tap guard (UIUtils.isFastDoubleClick)
        // Opened signed out, with the application as context.
        DYRouter.getInstance().navigation(IHomepageProvider.class).openHomepage(AppHarness.app(), "1002");
        Activity page = AppHarness.startNext();
        assertTrue(String.valueOf(page), page instanceof PersonalHomePageActivity);
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("取景框里的夏天"), 8000);
        System.out.println("other: " + AppHarness.screenTexts(page));
        assertTrue(AppHarness.screenTexts(page).toString(), shown);
    }

    /** Another user's homepage turned (the screen made again from its saved state) still holds one page. */
    @Test
    public void otherUsersHomepageHoldsOnePageWhenTurned() {
        AppHarness.settle(450);   // past the double-tap guard (UIUtils.isFastDoubleClick)
        DYRouter.getInstance().navigation(IHomepageProvider.class).openHomepage(AppHarness.app(), "1002");
        // The started intent is built here rather than through startNext so the test holds the
        // ActivityController, which recreate() needs.
        ActivityController<PersonalHomePageActivity> page = Robolectric.buildActivity(PersonalHomePageActivity.class,
                shadowOf(AppHarness.app()).getNextStartedActivity()).setup();
        AppHarness.waitFor(() -> AppHarness.screenTexts(page.get()).contains("取景框里的夏天"), 8000);
        // Recreating rebuilds the activity from its saved state, and the fragment manager restores
        // its fragments; a second homepage fragment would appear if the screen added one on top of
        // the restored one.
        page.recreate();
        AppHarness.settle(300);
        // Only HomepageFragment instances are counted; other fragments the screen holds do not
        // matter.
        long pages = page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomepageFragment).count();
        assertEquals(1, pages);
    }

    @Test
    public void shieldAndReportFromAnotherUsersHomepage() {
        UcSupport.login("13800001004");
        String token = UserInfoManager.getInstance().getAccessToken();
        // Before shielding, user 1003's published list seen with this token holds one item; after
        // it, zero.
        assertTrue(UcSupport.get("/v1/published/getList?uid=1003&token=" + token).contains("\"count\":1"));
        AppHarness.settle(450);
        DYRouter.getInstance().navigation(IHomepageProvider.class).openHomepage(UcSupport.anyActivity(), "1003");
        Activity page = AppHarness.startNext();
        AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("图书馆三楼靠窗"), 8000);

        // The title bar's right icon opens a menu whose entries are clicked by their text.
        page.findViewById(R.id.title_bar_right_icon).performClick();
        UcSupport.clickText(null, "屏蔽");
        assertTrue(AppHarness.waitFor(() -> UcSupport.get("/v1/published/getList?uid=1003&token=" + token).contains("\"count\":0"), 5000));

        page.findViewById(R.id.title_bar_right_icon).performClick();
        // The second menu use waits out the double-tap guard first.
        AppHarness.settle(450);
        UcSupport.clickText(null, "举报");
        Activity report = AppHarness.startNext();
        assertTrue(String.valueOf(report), report instanceof CustomFlutterActivity);
        assertEquals("/userCenter/report", report.getIntent().getStringExtra(DYFlutterActivity.EXTRA_URL));
        Map<?, ?> params = ((DYFlutterActivity) report).getContainerParams();
        // These are the params the Flutter report route gets from a homepage: type 2 and the
        // homepage's uid.
        assertEquals(2, params.get("type"));
        assertEquals("1003", ((Map<?, ?>) params.get("userInfo")).get("uid"));
    }

    @Test
    public void deleteOwnPostFromMineTab() {
        UcSupport.login("13800001005");
        Fragment tab = DYRouter.getInstance().navigation(IHomepageProvider.class).createHomepageFragment(new Bundle());
        FragmentActivity activity = host(tab);
        // The more button appears only after the own posts load, so the test waits for the view.
        assertTrue(AppHarness.waitFor(() -> activity.findViewById(R.id.mine_feed_more) != null, 8000));
        activity.findViewById(R.id.mine_feed_more).performClick();
        UcSupport.clickText(null, "删除");
        UcSupport.clickText(null, "确认");
        // Deletion is checked at the backend: the detail for contentId 2011 answers error 3001
        // afterwards.
        assertTrue(AppHarness.waitFor(() -> UcSupport.get("/v1/detail/index?contentId=2011").contains("\"error\":3001"), 5000));
        // The list then drops the post, so its more button goes away.
        assertTrue(AppHarness.waitFor(() -> activity.findViewById(R.id.mine_feed_more) == null, 3000));
    }
}
