/*
 * Checks the first-launch guide screen once the launch permission step is passed: it holds three
 * pages, and the dot indicator is visible at first. Moving the pager to the last page hides the
 * dots and shows that page's confirm button, while the first page's confirm stays gone. A click on
 * the confirm starts the home screen and finishes the guide.
 */
package cn.dalroro.university.lib.launch.guide;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.R;
import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** First-launch guide pages. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /** Swipe to the last page: the confirm button shows there, the dots hide, and it opens home. */
    @Test
    public void lastPageConfirmOpensHome() {
        // Without this step the screen built below would not stay open, and the guide pages would
        // not be built.
        LaunchSteps.passPermissionStep();
        GuidePageActivity guide = LaunchSteps.build(GuidePageActivity.class, new Intent());
        ViewPager pager = guide.findViewById(R.id.guide_page_view_pager);
        View dots = guide.findViewById(R.id.guide_page_circle_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());

        // Index 2 is the last of the three pages counted above.
        pager.setCurrentItem(2);
        AppHarness.settle(200);
        assertEquals(View.GONE, dots.getVisibility());
        // The confirm is found through the adapter's own view list, so each page's copy can be
        // checked on its own.
        View confirm = ((GuidePageAdapter) pager.getAdapter()).getViewList().get(2).findViewById(R.id.guide_page_confirm);
        assertTrue(confirm.isShown());
        assertEquals(View.GONE, ((GuidePageAdapter) pager.getAdapter()).getViewList().get(0).findViewById(R.id.guide_page_confirm).getVisibility());

        confirm.performClick();
        // nextStarted skips any start that names no component, such as a system request.
        assertEquals(HomeActivity.class.getName(), LaunchSteps.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
