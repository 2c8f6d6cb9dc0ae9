package cn.dalroro.university.player;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dranorex.player.R;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.player.PlayerType;
import com.evmeto.sdk.player.vod.DYVodPlayer;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.view.activity.VideoDetailTabActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cn.dalroro.university.details.SeedUserStart;
import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.BackendHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the video page, a tap on the player's play button opens the stream; taps pause and resume it. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void start() {
        SeedUserStart.start();
        wifi(true);
    }

    /** The device's active network: WiFi, or mobile data. */
    static void wifi(boolean wifi) {
        ConnectivityManager cm = AppHarness.app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the video post 2013 as a feed tap does and waits for its page to bind. */
    static VideoDetailTabActivity openVideoPage() {
        DYRouter.getInstance().navigation(IDetailProvider.class).openVideoPage(AppHarness.app(), "2013", "2");
        VideoDetailTabActivity page = (VideoDetailTabActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null, 8000));
        AppHarness.settle(500);
        return page;
    }

    @Test
    public void tapPlaysPausesAndResumes() {
        VideoDetailTabActivity page = openVideoPage();
        View play = page.findViewById(R.id.vod_player_image_view);
        assertFalse(page.player.isPlaying());
        // the player view's surface comes up, as on a device once the page is shown
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) page.findViewById(R.id.video_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }

        play.performClick();
        assertTrue("stream did not start", AppHarness.waitFor(() -> page.player.isPlaying(), 8000));
        AppHarness.settle(300);
        assertTrue(page.player.getCurrentPosition() > 0);
        assertSame("the stream draws on the created surface", surface, DYVodPlayer.getInstance(PlayerType.PLAYER_VOD).surfaceHolder);

        play.performClick();
        assertTrue(AppHarness.waitFor(() -> !page.player.isPlaying(), 3000));
        int pausedAt = page.player.getCurrentPosition();

        play.performClick();
        assertTrue(AppHarness.waitFor(() -> page.player.isPlaying(), 3000));
        assertTrue(page.player.getCurrentPosition() >= pausedAt);

        // the surface goes (the page hidden): the player lets it go
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceDestroyed(surface);
        }
        assertNull(DYVodPlayer.getInstance(PlayerType.PLAYER_VOD).surfaceHolder);
    }

    /** A video watched past 10 s, left and reopened shows the resume tip; a touch on "从头播放" closes it. */
    @Test
    public void reopenedVideoShowsResumeTipThatPlayFromStartCloses() {
        VideoDetailTabActivity first = openVideoPage();
        first.findViewById(R.id.vod_player_image_view).performClick();
        // The stream runs and the page's player has taken its prepared state (position counts).
        assertTrue(AppHarness.waitFor(() -> first.player.isPlaying() && first.player.getCurrentPosition() > 0, 8000));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(12));   // watched for 12 s
        first.onBackPressed();
        AppHarness.settle(300);
        // leaving it reports how fast that open played
        assertTrue(AppHarness.waitFor(() -> {
            DYPointManager.getInstance().flush();
            return BackendHttp.get("/_stub/records?kind=dot").contains("fastplay");
        }, 8000));

        VideoDetailTabActivity page = openVideoPage();
        page.findViewById(R.id.vod_player_image_view).performClick();
        View root = page.getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(root).stream().anyMatch(t -> t.startsWith("记忆您上次看到")), 8000));
        AppHarness.touch(root, "从头播放");
        View tip = page.findViewById(R.id.vod_player_memory_ver_layout);
        assertTrue("resume tip still shown", AppHarness.waitFor(() -> tip.getVisibility() == View.GONE, 3000));
    }
    /** The loading display a play tap shows stops its fade when it goes, so fades do not pile up. */
    @Test
    public void loadingFadeStopsWhenLoadingGoes() {
        VideoDetailTabActivity page = openVideoPage();
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) page.findViewById(R.id.video_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        ShadowChoreographer.setPaused(true);   // animation frames come only as the clock moves, as on a device
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        page.findViewById(R.id.vod_player_image_view).performClick();
        View icon = null;
        for (int i = 0; i < 300 && (icon == null || ((View) icon.getParent()).getVisibility() == View.VISIBLE); i++) {
            looper.idleFor(Duration.ofMillis(10));
            icon = page.findViewById(R.id.iv_play);
        }
        assertTrue(page.player.isPlaying());
        assertEquals(View.GONE, ((View) icon.getParent()).getVisibility());
        float alpha = icon.getAlpha();
        looper.idleFor(Duration.ofMillis(500));
        assertEquals("the hidden loading icon still fades", alpha, icon.getAlpha(), 0f);
    }
}
