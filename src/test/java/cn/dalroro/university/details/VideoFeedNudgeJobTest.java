package cn.dalroro.university.details;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dranorex.module.group.R;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.view.activity.VideoDetailTabActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * On the page of a video post its viewer has not fed, 30 s after the page opened the 投食 icon gives way to
 * the drumstick animation (send_drumsticks.svga, five plays; VideoDetailTabActivity's delayed refresh ->
 * VideoDetailFragment.resumeFunctionBar -> VideoDetailFunctionViewHolder.showSvga), and comes back when it ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoFeedNudgeJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void start() {
        SeedUserStart.start();
    }

    @Test
    public void unfedVideoPagePlaysTheDrumstickAnimationThenShowsTheFeedIconAgain() {
        // frames come at the display's pace as time passes, so the animation is seen while it plays
        ShadowChoreographer.setPaused(true);
        // no feed tap reaches a video post (the campus feed asks for type 4 only): opened as the video detail tests do
        DYRouter.getInstance().navigation(IDetailProvider.class).openVideoPage(AppHarness.app(), "2013", "2");
        VideoDetailTabActivity page = (VideoDetailTabActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null && page.detailInfoBean.recommendInfo != null, 8000));
        assertFalse(page.detailInfoBean.recommendInfo.isRecommended);
        View icon = page.findViewById(R.id.video_detail_feed_icon);
        DYSVGAView svga = page.findViewById(R.id.video_detail_feed_svga);
        AppHarness.settle(300);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // the viewer stays on the page for half a minute
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        int[] frames = new int[1];
        int[] centre = new int[1];
        boolean[] iconShownWhilePlaying = new boolean[1];
        boolean ended = AppHarness.waitFor(() -> {
            if (svga.isAnimating() && svga.getWidth() > 0) {
                frames[0]++;
                Bitmap drawn = Bitmap.createBitmap(svga.getWidth(), svga.getHeight(), Bitmap.Config.ARGB_8888);
                svga.draw(new Canvas(drawn));
                centre[0] = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
                iconShownWhilePlaying[0] |= icon.getVisibility() == View.VISIBLE;
            }
            return frames[0] > 0 && !svga.isAnimating();
        }, 15000);

        assertTrue("the animation played " + frames[0] + " steps, svga visibility " + svga.getVisibility(), ended);
        assertTrue(frames[0] > 1);
        // the placeholder movie's orange square was drawn while it played, in place of the icon
        assertEquals(Color.rgb(0xFB, 0x8C, 0x00), centre[0]);
        assertFalse(iconShownWhilePlaying[0]);
        // when it ends the icon is back and the animation view gone
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, svga.getVisibility());
    }
}
