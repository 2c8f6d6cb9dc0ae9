package cn.dalroro.university.usercenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranorex.api.usercenter.homepage.IHomepageProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.usercenter.homepage.activity.PersonalHomePageActivity;

import static org.junit.Assert.assertTrue;

/** J36 own homepage (mine tab), J37 another user's homepage. */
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
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void mineTabShowsOwnProfileAndPosts() {
        UcSupport.login(UcSupport.PHONE);
        Fragment tab = DYRouter.getInstance().navigation(IHomepageProvider.class).createHomepageFragment(new Bundle());
        FragmentActivity activity = host(tab);
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(activity).contains("湖畔的风"), 8000);
        System.out.println("mine: " + AppHarness.screenTexts(activity));
        assertTrue(AppHarness.screenTexts(activity).toString(), shown);
    }

    @Test
    public void otherUsersHomepage() {
        DYRouter.getInstance().navigation(IHomepageProvider.class).openHomepage(AppHarness.app(), "1002");
        Activity page = AppHarness.startNext();
        assertTrue(String.valueOf(page), page instanceof PersonalHomePageActivity);
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("取景框里的夏天"), 8000);
        System.out.println("other: " + AppHarness.screenTexts(page));
        assertTrue(AppHarness.screenTexts(page).toString(), shown);
    }
}
