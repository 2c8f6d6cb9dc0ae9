/*
 * Checks when the mobile-data warning before video play is due and what its "continue" button
 * does. A shared setup resets the two stored warning times and turns the warning setting on, so
 * each test starts with the warning due. The first test drives
 * `NetworkVodCache.shouldShowNetworkTip()` through WiFi, the setting, the once-a-day mark and the
 * week mark. The second test taps play on a video page over mobile data and presses continue.
 */
package cn.dalroro.university.player;

import android.view.View;

import com.dranorex.player.R;
import com.dranorex.player.network.NetworkVodCache;
import com.dranorex.player.utils.SettingCacheHelper;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.tribe.module.details.view.activity.VideoDetailTabActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.details.SeedUserStart;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Video play rules: the mobile-data warning (once a day, not on WiFi, off by setting) and its "continue" path. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayRulesTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void start() {
        SeedUserStart.start();
        // Both timestamps live in a store named after NetworkVodCache, while the on/off setting
        // lives in the default store, so the reset has to touch both.
        DYKV tips = DYKV.getByName(NetworkVodCache.class.getName());
        // Zero for the last-viewed time and the week mark means neither blocks the warning,
        // whatever earlier tests stored.
        tips.putLong(NetworkVodCache.VIEW_KEY, 0L);
        tips.putLong(NetworkVodCache.WEEK_KEY, 0L);
        DYKV.getDefault().putBoolean(SettingCacheHelper.KEY_NETWORK_TIP, true);
    }

    @Test
    public void mobileDataWarningRule() {
        // The same rules are checked on WiFi and then off it: on WiFi the warning is never due.
        VodPlayJobTest.wifi(true);
        assertFalse(NetworkVodCache.shouldShowNetworkTip());
        VodPlayJobTest.wifi(false);
        assertTrue(NetworkVodCache.shouldShowNetworkTip());
        // "don't warn again" in the settings
        DYKV.getDefault().putBoolean(SettingCacheHelper.KEY_NETWORK_TIP, false);
        assertFalse(NetworkVodCache.shouldShowNetworkTip());
        // The setting is turned back on so the later checks test only the stored times.
        DYKV.getDefault().putBoolean(SettingCacheHelper.KEY_NETWORK_TIP, true);
        // seen today: not again until tomorrow
        NetworkVodCache.markViewed();
        assertFalse(NetworkVodCache.shouldShowNetworkTip());
        // "not for a week" ticked: not again tomorrow either
        DYKV.getByName(NetworkVodCache.class.getName()).putLong(NetworkVodCache.VIEW_KEY, System.currentTimeMillis() - 2 * 86400000L);
        NetworkVodCache.markWeekShown();
        assertFalse(NetworkVodCache.shouldShowNetworkTip());
        // With the week mark moved back 7 × 86400000 ms (seven days), both blocks have lapsed and
        // the warning is due again.
        DYKV.getByName(NetworkVodCache.class.getName()).putLong(NetworkVodCache.WEEK_KEY, System.currentTimeMillis() - 7 * 86400000L);
        assertTrue(NetworkVodCache.shouldShowNetworkTip());
    }

    @Test
    public void onMobileDataTapWarnsAndContinuePlays() {
        VodPlayJobTest.wifi(false);
        VideoDetailTabActivity page = VodPlayJobTest.openVideoPage();
        page.findViewById(R.id.vod_player_image_view).performClick();
        // Play must not start while the warning is up, so the test waits 1.5 s before checking.
        AppHarness.settle(1500);
        assertFalse("played on mobile data without the warning", page.player.isPlaying());
        View cont = page.findViewById(R.id.network_continue_layout);
        assertTrue("no warning shown", cont != null && cont.isShown());

        // Continuing both starts play within 5 s and records the warning as seen, so it is not due
        // again right after.
        cont.performClick();
        assertTrue(AppHarness.waitFor(() -> page.player.isPlaying(), 5000));
        assertFalse(NetworkVodCache.shouldShowNetworkTip());
    }
}
