/*
 * Opens a post from the home screen and touches its first picture. The test then checks that the
 * preview opens at that picture with a counter reading one of two. It waits for the downloaded
 * image to be decoded, saves it, and finds the saved file through the media-scanner broadcast the
 * save sends.
 */
package cn.dalroro.university.details;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.previewimage.module_image_preview.views.PictureFragment;
import com.evmeto.tribe.module.details.view.activity.ImageDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From home, a post's picture opens the full-screen preview at that picture; its save button saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the downloaded picture (BigImageView.decodeSampled)
public class ImagePreviewJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void pictureOfAPostOpensThePreviewAndSaveSavesIt() {
        // The app is started without signing in: an anonymous reader can open and save a picture.
        SeedUserStart.start();
        HomeActivity home = AppHarness.home();
        // post 2001 of the campus feed holds two PNG pictures
        AppHarness.touch(home.getWindow().getDecorView(), "今天傍晚的湖边晚霞");
        ImageDetailActivity post = (ImageDetailActivity) AppHarness.startNext();
        View[] picture = new View[1];
        // Waits until the first picture view exists and has been laid out with a width.
        assertTrue(AppHarness.waitFor(() -> (picture[0] = post.findViewById(com.dranorex.module.group.R.id.detail_content_image)) != null
                && picture[0].getWidth() > 0, 8000));
        // as a reader scrolls the picture up into view
        post.recyclerView.scrollBy(0, ((View) picture[0].getParent()).getTop());
        AppHarness.settle(300);
        AppHarness.touch(picture[0]);

        ImagePreviewActivity preview = (ImagePreviewActivity) AppHarness.startNext();
        assertNotNull(preview);
        // Touching the first picture opens the pager at index 0, and the counter shows it as "1 /
        // 2".
        assertEquals(0, preview.viewPager.getCurrentItem());
        assertEquals("1 / 2", preview.countText.getText().toString());
        // the picture is downloaded and decoded into the pager's page
        assertTrue(AppHarness.waitFor(() -> shown(preview), 8000));

        AppHarness.touch(preview.saveButton);
        assertTrue(AppHarness.waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(preview.isFinishing());
        // The saved file's path is taken from the media-scanner broadcast that the save sends.
        Intent scan = shadowOf(AppHarness.app()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(scan);
        File saved = new File(scan.getData().getPath());
        // The file must exist and be non-empty, not just be announced.
        assertTrue(saved.getPath(), saved.isFile() && saved.length() > 0);
    }

    /**
     * The current page's image view is a container whose first child is an ImageView. The picture
     * counts as shown once that child has a drawable. A missing fragment or view gives false, so
     * the wait keeps polling.
     */
    private static boolean shown(ImagePreviewActivity preview) {
        PictureFragment page = preview.pagerAdapter.getCurrentFragment();
        return page != null && page.imageView != null && ((ImageView) page.imageView.getChildAt(0)).getDrawable() != null;
    }
}
