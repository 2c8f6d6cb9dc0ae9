/*
 * Tests media playback on the detail page and its helpers, each with the backend set up once and
 * the seed user started before each test. The first opens a post's detail page and hooks the "+1"
 * SVGA view's callback to count frames and sample the drawn centre pixel while it plays, then
 * checks the finish, the frame count, the colour and the end state. The second writes a zip-format
 * movie holding only a spec, parses it, and scans the process's open descriptors for any file left
 * in the cache. The third loads a GIF URL into an ExoPlayer view and waits for it to be ready and
 * playing.
 */
package cn.dalroro.university.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.svga.parser.DYSVGAParser;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.tribe.lib.mp4.DataSource;
import com.evmeto.tribe.lib.mp4.Position;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.bean.DrumStickResultBean;
import com.evmeto.tribe.module.details.view.activity.ImageDetailActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.dalroro.university.details.SeedUserStart;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The detail page's "+1" SVGA animation plays from assets to its end, showing its shape; an mp4 clip plays as a GIF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void start() {
        SeedUserStart.start();
    }

    @Test
    public void plusOneSvgaPlaysToItsEnd() {
        DYRouter.getInstance().navigation(IDetailProvider.class).openDetailWithParams(AppHarness.app(), "2003", "4", "", false);
        ImageDetailActivity page = (ImageDetailActivity) AppHarness.startNext();
        // The animation is only started once the page has bound its detail data, up to 8 s later.
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null, 8000));
        AtomicBoolean finished = new AtomicBoolean();
        AtomicInteger frames = new AtomicInteger();
        AtomicInteger shown = new AtomicInteger();
        // Only onFinished and onStep record anything; pause and repeat are ignored.
        page.plusOneAnimation.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                finished.set(true);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
                // Steps that come while the view is not animating are not counted, so the count
                // only reflects playback.
                if (page.plusOneAnimation.isAnimating()) {
                    frames.incrementAndGet();
                    // The view is drawn into a bitmap of its own size and the centre pixel is
                    // kept, e.g. pixel (100, 50) for a 200×100 view; each frame overwrites the
                    // last sample.
                    Bitmap drawn = Bitmap.createBitmap(page.plusOneAnimation.getWidth(), page.plusOneAnimation.getHeight(), Bitmap.Config.ARGB_8888);
                    page.plusOneAnimation.draw(new Canvas(drawn));
                    shown.set(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
                }
            }
        });
        // as a successful drumstick gift does (DetailRecommendDialog.onFeedSuccess)
        page.showPlusOneAnimation(new DrumStickResultBean());
        // one waitFor step may run the whole 1 s clip (the looper's frame tasks advance the clock), so the
        // playing state is checked from the frame callbacks, not by polling isAnimating between steps
        assertTrue(AppHarness.waitFor(finished::get, 5000));
        // More than one frame shows the clip stepped through frames rather than jumping to its
        // end.
        assertTrue(frames.get() > 1);
        // the placeholder movie's solid red shape was drawn while it played
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), shown.get());
        assertEquals(1, page.plusOneAnimation.state);
    }

    /** A zip-format movie is extracted into the cache and read from there; no file of it stays open. */
    @Test
    public void zipMovieLeavesNoCacheFileOpen() throws Exception {
        File cache = new File(AppHarness.app().getCacheDir(), "svga");
        SVGAConfig.SVGACacheDir = cache.getAbsolutePath() + "/";
        File movie = new File(AppHarness.app().getFilesDir(), "zipped.svga");
        // Try-with-resources closes the zip before parsing, so the test's own handle cannot show
        // up in the descriptor scan.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(movie))) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            // The spec alone gives 5 frames at 20 fps, a 0.25 s movie with no image entries.
            zip.write("{\"movie\":{\"fps\":20,\"frames\":5}}".getBytes());
        }
        AtomicReference<SVGAVideoEntity> parsed = new AtomicReference<>();
        new DYSVGAParser(AppHarness.app()).parse(movie.getAbsolutePath(), false, new DYSVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                parsed.set(videoItem);
            }

            // Errors are dropped, so a failed parse shows up as the wait below timing out.
            @Override
            public void onError(Throwable throwable) {
            }
        });
        assertTrue(AppHarness.waitFor(() -> parsed.get() != null, 5000));
        // The 5 frames come straight from the spec written above.
        assertEquals(5, parsed.get().getFrames());
        // On Linux each entry in /proc/self/fd is a link to a file this process holds open; its
        // canonical path is the target, and a target inside the cache means an extracted file was
        // left open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().startsWith(cache.getCanonicalPath()));
        }
    }

    @Test
    public void gifRowPlaysAsMp4Clip() {
        // A plain FragmentActivity is enough to host the player view.
        Activity page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        PlayerView view = new PlayerView(page);
        page.setContentView(view);
        String url = AppHarness.backend().url() + "/img/post/2001-2.gif";
        // as DetailImageItem does for a GIF row
        TribeGif.with(page).load(new DataSource(new Position(0, 0, 0, 0), url)).into(view);
        // The player exists only after TribeGif attaches it; ready state plus playWhenReady means
        // the clip is actually playing.
        assertTrue(AppHarness.waitFor(() -> view.getPlayer() != null
                && view.getPlayer().getPlaybackState() == Player.STATE_READY && view.getPlayer().getPlayWhenReady(), 8000));
    }
}
