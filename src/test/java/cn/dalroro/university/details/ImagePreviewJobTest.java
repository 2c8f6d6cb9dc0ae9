package cn.dalroro.university.details;

import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J24: the detail page's image tap opens the full-screen preview at the tapped image; save downloads it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void start() {
        Q5App.start();
    }

    @Test
    public void previewOpensAtImageAndSavesIt() {
        String base = AppHarness.backend().url();
        // a GIF is saved through DYDownload (DownloadSaveHelper) into the DCIM folder
        String[] urls = {base + "/img/post/2001-1.png", base + "/img/post/2001-2.gif"};
        // as ImageDetailActivity's image row does
        ImagePreviewActivity.startPreview(AppHarness.app(), urls, 1, 0);
        ImagePreviewActivity page = (ImagePreviewActivity) AppHarness.startNext();
        AppHarness.settle(500);
        androidx.viewpager.widget.ViewPager pager = page.findViewById(com.evmeto.sdk.image.preview.R.id.hack_viewpager_show_big_pic);
        assertEquals(1, pager.getCurrentItem());
        page.saveImageToGallery(urls[1]);
        assertTrue(AppHarness.waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }
}
