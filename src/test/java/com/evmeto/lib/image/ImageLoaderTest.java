/*
 * Drives the image loader against the stub backend after AppHarness runs the app's first init
 * stage. It checks three things: a fetched image reaches a DYImageView, a missing file is reported
 * through onError with no image set, and fetchBitmap signals complete before it hands over a
 * mutable ARGB_8888 bitmap.
 */
package com.evmeto.lib.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.evmeto.lib.image.view.DYImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Image loading: the init items ImageLoaderAppInit/DYImageLoaderInit set up DYImageLoader
 * (Fresco pipeline, Glide beside it); DYImageViews then load the backend's art. Decoding reuses
 * pooled bitmaps, which needs Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * Runs once for the class, before any test; the tests call the same method again to read the
     * backend's url().
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /** Runs the app's init stages as the launcher does once storage is granted. */
    private static void start() {
        AppHarness.installed();
        AppHarness.firstStage();
        // Fails the test if DYImageLoader does not report itself initialised within 8000 ms.
        assertTrue("image loader not initialised", AppHarness.waitFor(DYImageLoader::isInitialized, 8000));
    }

    /** A screen whose layout holds one DYImageView, set up as an activity does in onCreate. */
    private static DYImageView screenWithImage() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        DYImageView view = new DYImageView(controller.get(), null);
        // The fixed 200 by 200 size gives the view real bounds before the activity is started,
        // resumed and made visible.
        controller.get().setContentView(view, new FrameLayout.LayoutParams(200, 200));
        controller.start().resume().visible();
        return view;
    }

    /** Loads the url into a new screen's DYImageView; returns the listener calls ("success"/"error"). */
    private static List<String> load(DYImageView view, String url) {
        List<String> calls = new ArrayList<>();
        DYImageLoader.getInstance().loadImageWithListener(view.getContext(), view, url, new DYImageLoader.OnLoadListener() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onError() {
                calls.add("error");
            }
        });
        // The waitFor result is ignored, so on a timeout the list stays empty and the caller's
        // assertion shows "[]". The extra 200 ms settle lets any further callback arrive, so a
        // second call would show as "[success, success]" and fail the equality check.
        AppHarness.waitFor(() -> !calls.isEmpty(), 8000);
        AppHarness.settle(200);
        return calls;
    }

    @Test
    public void loadsBackendImageIntoDYImageView() {
        start();
        DYImageView view = screenWithImage();
        assertEquals("[success]", load(view, AppHarness.backend().url() + "/img/avatar/1001.png").toString());
        assertTrue(view.getHierarchy().hasImage());
    }

    @Test
    public void missingFileReportsErrorAndKeepsPlaceholder() {
        start();
        DYImageView view = screenWithImage();
        assertEquals("[error]", load(view, AppHarness.backend().url() + "/files/none.png").toString());
        // No image in the hierarchy means the failed load left the view in its placeholder state.
        assertFalse(view.getHierarchy().hasImage());
    }

    @Test
    public void fetchBitmapCompletesThenHandsOverOwnArgbCopy() {
        start();
        List<Object> calls = new ArrayList<>();
        // Goes straight to the loader field with the application context and no view, so only the
        // listener reports the result.
        DYImageLoader.getInstance().loader.fetchBitmap(AppHarness.app(), AppHarness.backend().url() + "/img/group/7.png", new DYImageLoader.OnBitmapListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                calls.add(bitmap);
            }

            @Override
            public void complete() {
                calls.add("complete");
            }

            @Override
            public void error() {
                calls.add("error");
            }
        });
        // Waits for two entries in arrival order; a bitmap arriving before complete would sit at
        // index 0 and fail the next assertion.
        assertTrue(AppHarness.waitFor(() -> calls.size() >= 2, 8000));
        assertEquals("complete", calls.get(0));
        // Index 1 must be the bitmap; if "error" arrived there instead, the cast throws
        // ClassCastException.
        Bitmap copy = (Bitmap) calls.get(1);
        assertEquals(Bitmap.Config.ARGB_8888, copy.getConfig());
        assertTrue(copy.isMutable());
        assertTrue(copy.getWidth() > 0);
    }
}
