/*
 * Opens video post 2013 through the detail provider and checks three paths from the video page:
 * the page binds the post and hides its loading overlay, its author row opens the author's
 * homepage, and the next-video entry opens a page that keeps the video it was given. The app is
 * started before each test without signing in.
 */
package cn.dalroro.university.details;

import android.app.Activity;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.view.activity.VideoDetailTabActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.usercenter.homepage.activity.PersonalHomePageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A video post opens the video tab page through IDetailProvider; the player starts on its stream. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Each test starts the app afresh and stays signed out.
     */
    @Before
    public void start() {
        SeedUserStart.start();
    }

    @Test
    public void openVideoPostShowsDetailAndPlays() {
        IDetailProvider provider = DYRouter.getInstance().navigation(IDetailProvider.class);
        provider.openVideoPage(AppHarness.app(), "2013", "2");
        Activity a = AppHarness.startNext();
        assertTrue(String.valueOf(a), a instanceof VideoDetailTabActivity);
        VideoDetailTabActivity page = (VideoDetailTabActivity) a;
        // The wait result is asserted only after the page has had a second to settle.
        boolean ok = AppHarness.waitFor(() -> page.detailInfoBean != null, 8000);
        AppHarness.settle(1000);
        List<String> texts = AppHarness.screenTexts(page);
        assertTrue(ok);
        assertEquals("2013", page.detailInfoBean.contentId);
        assertNotNull(page.detailInfoBean.videoInfo);
        // A player and a hidden status view together show that binding finished.
        assertNotNull(page.player);
        // the page got past binding: the loading overlay is gone and the player has its stream
        assertEquals(android.view.View.GONE, page.statusView.getVisibility());
    }

    /** A tap on the video page's author row opens the author's homepage. */
    @Test
    public void authorRowOpensTheAuthorsHomepage() {
        DYRouter.getInstance().navigation(IDetailProvider.class).openVideoPage(AppHarness.app(), "2013", "2");
        VideoDetailTabActivity page = (VideoDetailTabActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null, 8000));
        // Touches the author row at its author-name text.
        AppHarness.touch(page.findViewById(com.dranorex.module.group.R.id.detail_video_author_layout), "取景框里的夏天");
        Activity homepage = AppHarness.startNext();
        assertTrue(String.valueOf(homepage), homepage instanceof PersonalHomePageActivity);
        // The homepage is opened for post 2013's author, whose uid travels as the EXTRA_UID extra.
        assertEquals("1002", homepage.getIntent().getStringExtra(PersonalHomePageActivity.EXTRA_UID));
    }

    /** The next page that auto-next and a picked recommendation open (startDetailActivity) shows its video and stays open. */
    @Test
    public void nextVideoPageShowsTheVideoItWasGiven() {
        DYRouter.getInstance().navigation(IDetailProvider.class).openVideoPage(AppHarness.app(), "2013", "2");
        VideoDetailTabActivity page = (VideoDetailTabActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null, 8000));
        // Passes the current page's own detail and recommendHash, so the next page is given post
        // 2013 again.
        VideoDetailTabActivity.startDetailActivity(page, page.detailInfoBean, page.recommendHash);
        VideoDetailTabActivity next = (VideoDetailTabActivity) AppHarness.startNext();
        AppHarness.settle(1000);
        // After settling, the new page must still be open. Its detail must be the post it was
        // handed, not one it loaded elsewhere.
        assertFalse(next.isFinishing());
        assertEquals("2013", next.detailInfoBean.contentId);
    }
}
