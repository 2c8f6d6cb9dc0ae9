/*
 * Checks the share rules for WeChat: a share goes out with the backend's short url, and without
 * the WeChat client nothing is shared and a toast tells the user. Both tests open post 2001's
 * panel through ShareJobTest.sharePanel and click the WeChat item. ShareAction.getShared() keeps a
 * list of the shares made. Each test counts the entries before the click, so it looks only at
 * entries added after it. The WeChat client's presence is set by installing or deleting its
 * package in Robolectric's package manager before the panel opens.
 */
package cn.dalroro.university.share;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;


import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import android.content.pm.PackageInfo;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import cn.dalroro.university.publish.PublishJobTest;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share rules: a platform share goes out with the backend's short url in place of the long link; without the client app nothing is shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Set by shareToWeixin, so the tests can read string resources from the same screen
     * afterwards.
     */
    private FragmentActivity screen;

    /** Opens the share panel of post 2001 as ImageDetailActivity does and taps the WeChat item. */
    private int shareToWeixin() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = ShareJobTest.sharePanel(screen);
        // The item is found by its localized label from the share SDK's resources, so the test
        // follows whatever that string says.
        View wx = PublishJobTest.findText(dialog.getWindow().getDecorView(), screen.getString(com.evmeto.sdk.share.R.string.share_to_wx));
        while (!wx.hasOnClickListeners() && wx.getParent() instanceof View) {
            wx = (View) wx.getParent();
        }
        // The count is taken before the click; entries from earlier tests stay in the list, and
        // this index marks the first new one.
        int before = ShareAction.getShared().size();
        wx.performClick();
        return before;
    }

    @Test
    public void weixinShareCarriesShortLink() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = SHARE_MEDIA.WEIXIN.getClientPackage();
        // Registers a package under WeChat's client package name, so the share sees the client as
        // installed.
        shadowOf(AppHarness.app().getPackageManager()).installPackage(weixin);
        int before = shareToWeixin();
        assertTrue(AppHarness.waitFor(() -> ShareAction.getShared().size() > before, 5000));
        // With one new share expected, index "before" is that share.
        ShareAction shared = ShareAction.getShared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        String url = shared.getMedia().toUrl();
        assertTrue(url, url.startsWith(AppHarness.backend().url() + "/s/"));
        // the short link leads back to the post
        String target = location(url);
        assertTrue(target, target.contains("contentId=2001"));
    }

    @Test
    public void withoutWeixinNothingIsSharedAndUserIsTold() {
        // Removes any WeChat package an earlier test installed, so the client counts as missing.
        shadowOf(AppHarness.app().getPackageManager()).deletePackage(SHARE_MEDIA.WEIXIN.getClientPackage());
        int before = shareToWeixin();
        // The test cannot wait for something that never happens, so it gives the click 1.5 s to
        // act before checking that no share was added.
        AppHarness.settle(1500);
        assertEquals(before, ShareAction.getShared().size());
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast != null && AppHarness.visibleTexts(toast.getView()).contains(screen.getString(com.evmeto.sdk.share.R.string.sharesdk_no_wx)));
    }

    private static String location(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Redirects are not followed, so the test reads the short link's own Location header
        // rather than the page it leads to.
        c.setInstanceFollowRedirects(false);
        c.getResponseCode();
        // A missing header becomes the text "null", so the caller's assertion fails with a message
        // instead of a NullPointerException.
        return String.valueOf(c.getHeaderField("Location"));
    }
}
