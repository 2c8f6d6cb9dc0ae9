package cn.dalroro.university.p03;

import android.app.Activity;

import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.dalroro.university.testing.AppHarness;
import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.lib.ui.webview.bridge.DYH5Bridge;
import tv.douyu.view.activity.webview.H5WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J52: a module asks the routed H5 provider to open a page; the in-app web screen opens with the
 * app's title, loads that url and registers both JavaScript bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class H5WebPageTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void launched() {
        P03App.launched();
    }

    @Test
    public void providerOpensWebScreenWithUrlTitleAndBridges() {
        Activity from = Robolectric.buildActivity(NetWorkHelperActivity.class).setup().get();
        String url = AppHarness.backend().url() + "/pact/create-guide";
        IModuleH5Provider provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        assertNotNull(provider);
        provider.openUrlWithFlag(from, url, true);

        Activity next = AppHarness.startNext();
        assertTrue(next instanceof H5WebActivity);
        H5WebActivity web = (H5WebActivity) next;
        ShadowWebView shadow = shadowOf(web.webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(AppHarness.screenTexts(web).contains(web.getString(com.evmeto.module.h5.R.string.app_config_name)));
        assertNotNull(shadow.getJavascriptInterface("Command"));
        assertTrue(shadow.getJavascriptInterface("DYBridge") instanceof DYH5Bridge);
        // the page may close itself through the "Command" interface
        ((DYJavaScriptInterface) shadow.getJavascriptInterface("Command")).finish();
        assertTrue(web.isFinishing());
    }

    private static H5WebActivity open(boolean autoTitle) {
        Activity from = Robolectric.buildActivity(NetWorkHelperActivity.class).setup().get();
        DYRouter.getInstance().navigation(IModuleH5Provider.class).openUrlWithFlag(from, AppHarness.backend().url() + "/t", autoTitle);
        return (H5WebActivity) AppHarness.startNext();
    }

    @Test
    public void pageTitleReplacesAppTitleOnlyWithAutoTitle() {
        H5WebActivity auto = open(true);
        shadowOf(auto.webView).getWebChromeClient().onReceivedTitle(auto.webView, "校园活动");
        assertTrue(AppHarness.screenTexts(auto).contains("校园活动"));

        H5WebActivity fixed = open(false);
        shadowOf(fixed.webView).getWebChromeClient().onReceivedTitle(fixed.webView, "校园活动");
        assertFalse(AppHarness.screenTexts(fixed).contains("校园活动"));
        assertTrue(AppHarness.screenTexts(fixed).contains(fixed.getString(com.evmeto.module.h5.R.string.app_config_name)));
    }
}
