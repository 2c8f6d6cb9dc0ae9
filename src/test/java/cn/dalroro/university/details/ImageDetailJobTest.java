/*
 * Opens image-and-text post 2003 through the detail provider, without signing in. Once the page
 * has loaded, it checks the bound content id, the post's title on screen and the vote view.
 */
package cn.dalroro.university.details;

import android.app.Activity;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.view.activity.ImageDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A feed tap opens an image/text post through IDetailProvider; the page shows the post. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void start() {
        SeedUserStart.start();
    }

    @Test
    public void openImagePostShowsContentVoteAndCounts() {
        IDetailProvider provider = DYRouter.getInstance().navigation(IDetailProvider.class);
        // No sign-in is needed: the post opens for an anonymous reader.
        provider.openDetailWithParams(AppHarness.app(), "2003", "4", "", false);
        Activity a = AppHarness.startNext();
        assertTrue(a instanceof ImageDetailActivity);
        ImageDetailActivity page = (ImageDetailActivity) a;
        // The wait needs both the loaded detail and the list that shows it.
        boolean ok = AppHarness.waitFor(() -> page.detailInfoBean != null && page.recyclerView != null, 8000);
        assertTrue(ok);
        // Gives the list time to lay out, so the title is among the screen texts.
        AppHarness.settle(500);
        List<String> texts = AppHarness.screenTexts(page);
        assertEquals("2003", page.detailInfoBean.contentId);
        assertTrue(texts.toString(), texts.contains("二食堂新窗口测评"));
        assertNotNull(page.voteView);
    }
}
