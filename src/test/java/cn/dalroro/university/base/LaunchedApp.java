package cn.dalroro.university.base;

import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;

import cn.dalroro.university.lib.launch.LaunchConfig;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/**
 * Brings the app to where the launcher leaves it once the storage permission is granted: the
 * launch event 0 that TribeApplication observes starts the init stages (network SDK with its
 * maintenance callback, route table, user kit, ...).
 */
final class LaunchedApp {
    static final String PHONE = "13800001001";   // seed user 1001

    private LaunchedApp() {
    }

    static void launched() {
        AppHarness.started();
    }

    /** Signed in as phone, the home screen the launcher opens with its mine tab tapped, once the header shows the user's own links. */
    static HomeActivity mineTab(String phone) {
        AppHarness.signIn(phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        LaunchConfig.instance.getHomeItemList().get(2).getView().performClick();
        AppHarness.waitFor(() -> {
            View guide = home.findViewById(com.evmeto.tribe.module.usercenter.R.id.create_guide);
            return guide != null && guide.isShown() && home.findViewById(com.evmeto.tribe.module.usercenter.R.id.mine_feed_detail) != null;
        }, 8000);
        while (shadowOf(AppHarness.app()).getNextStartedActivity() != null) {
            // drop starts made while the tabs loaded
        }
        return home;
    }
}
