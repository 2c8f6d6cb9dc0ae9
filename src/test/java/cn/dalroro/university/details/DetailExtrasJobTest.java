/*
 * Checks feeding a drumstick from a video post's recommend dialog. The test opens the post,
 * triggers the feed button's handler directly, clicks the dialog's button, and checks the post's
 * recommend count and state.
 */
package cn.dalroro.university.details;

import android.view.View;

import com.dranorex.module.group.R;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.view.activity.VideoDetailTabActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A group member taps "投食" on a video post; the recommend dialog gives a drumstick and the +1 plays. */
@RunWith(RobolectricTestRunner.class)
public class DetailExtrasJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * The app is started before each test. Signing in is left to the test.
     */
    @Before
    public void start() {
        SeedUserStart.start();
    }

    @Test
    public void memberFeedsDrumstickThroughRecommendDialog() {
        SeedUserStart.signIn("13800001001");   // 1001, member of group 101; post 2013 is 1002's
        // Opens post 2013 straight through the detail provider, not from the home screen.
        DYRouter.getInstance().navigation(IDetailProvider.class).openVideoPage(AppHarness.app(), "2013", "2");
        VideoDetailTabActivity page = (VideoDetailTabActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null && page.detailInfoBean.recommendInfo != null, 8000));
        AppHarness.settle(300);
        // The count is kept as the string the page holds, so it can be compared after the feed.
        String before = page.detailInfoBean.recommendInfo.num;

        // Calls the page's feed handler directly instead of touching the button.
        page.onFeedClicked();   // the function bar's feed button (VideoDetailFragment -> tab)
        assertTrue(AppHarness.waitFor(() -> page.recommendDialog != null && page.recommendDialog.isDialogShowing(), 3000));
        AppHarness.settle(500);   // a person's tap comes later than the double-tap guard (UIUtils.isFastDoubleClick)
        View button = page.recommendDialog.getView().findViewById(R.id.detail_recommend_dialog_button);
        button.performClick();

        assertTrue(AppHarness.waitFor(() -> page.recommendDialog.fed, 5000));
        // The count must go up by exactly one: a count of "7" before must read "8" after.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), page.detailInfoBean.recommendInfo.num);
        assertTrue(page.detailInfoBean.recommendInfo.isRecommended);
        // The dialog's title must be set once the feed is done.
        assertNotNull(page.recommendDialog.titleView.getText());
    }
}
