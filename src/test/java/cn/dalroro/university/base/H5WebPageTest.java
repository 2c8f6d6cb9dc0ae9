/*
 * Drives the mine tab and the H5 provider under Robolectric and checks, through each web screen's
 * ShadowWebView, which url was loaded, which JavaScript interfaces were registered, what the user
 * agent carries and which title is shown. AppHarness.backend runs once per class and the app is
 * brought to its launched state before each test. Each click's new screen is read back with
 * AppHarness.startNext. The first test walks three links in order on one home screen, settling
 * between clicks. The second opens the same url with and without the auto-title flag and feeds
 * each screen a page title through its chrome client.
 */
package cn.dalroro.university.base;

import android.app.Activity;

import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.usercenter.R;
import com.evmeto.tribe.module.usercenter.activity.RewardsMallH5Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.dalroro.university.lib.launch.home.HomeActivity;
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
 * The mine tab's links open the in-app web screen with the app's title, the url the link
 * builds and both JavaScript bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class H5WebPageTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void launched() {
        LaunchedApp.launched();
    }

    /** The mine tab's links (create guide, coin store, a post's data report) open the in-app web screen on the H5 host. */
    @Test
    public void mineTabLinksOpenWebScreenWithUrlTitleAndBridges() throws Exception {
        HomeActivity home = LaunchedApp.mineTab(LaunchedApp.PHONE);
        String h5 = "https://" + new java.net.URL(AppHarness.backend().url()).getHost();
        home.findViewById(R.id.create_guide).performClick();
        // startNext hands back the activity the click started, so the check below fails with that
        // activity's string form if another screen opened.
        Activity next = AppHarness.startNext();
        assertTrue(String.valueOf(next), next instanceof H5WebActivity);
        H5WebActivity web = (H5WebActivity) next;
        // The shadow records the last url given to the WebView and each interface registered by
        // name, which the asserts below read.
        ShadowWebView shadow = shadowOf(web.webView);
        assertEquals(h5 + "/pact/create-guide", shadow.getLastLoadedUrl());
        // Searched among all texts on the screen, so any view showing the configured app name
        // passes.
        assertTrue(AppHarness.screenTexts(web).contains(web.getString(com.evmeto.module.h5.R.string.app_config_name)));
        assertNotNull(shadow.getJavascriptInterface("Command"));
        // Command only has to be registered, while DYBridge must also be the H5 bridge type.
        assertTrue(shadow.getJavascriptInterface("DYBridge") instanceof DYH5Bridge);
        // the signed-in user's token is no part of the user agent, which every host the page loads from receives
        String agent = web.webView.getSettings().getUserAgentString();
        // deviceId= shows the agent was extended at all, so the token check after it tests a real,
        // extended agent.
        assertTrue(agent, agent.contains("deviceId="));
        assertFalse(agent, agent.contains(UserInfoManager.getInstance().getAccessToken()));
        // the page may close itself through the "Command" interface
        ((DYJavaScriptInterface) shadow.getJavascriptInterface("Command")).finish();
        // isFinishing is true as soon as finish is called, so no settling is needed before the
        // check.
        assertTrue(web.isFinishing());

        AppHarness.settle(450);   // past the double-tap guard
        home.findViewById(R.id.coin_store).performClick();
        Activity mall = AppHarness.startNext();
        assertTrue(String.valueOf(mall), mall instanceof RewardsMallH5Activity);
        // The coin store loads the backend url as it is, scheme and port kept, unlike the create
        // guide which goes to the https host.
        assertEquals(AppHarness.backend().url() + "/pact/qxstore", shadowOf(((RewardsMallH5Activity) mall).webView).getLastLoadedUrl());

        AppHarness.settle(450);
        home.findViewById(R.id.mine_feed_detail).performClick();
        // Cast without a check: if another screen opens, this line throws ClassCastException.
        H5WebActivity report = (H5WebActivity) AppHarness.startNext();
        String url = shadowOf(report.webView).getLastLoadedUrl();
        // Pattern.quote keeps the dots and question mark of the prefix literal. The rest needs an
        // id of 20 and two more digits, a word-character openId and a non-empty token, in that
        // order: id=2001&openId=u1&token=abc matches.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(h5 + "/datav/report?id=") + "20\\d\\d&openId=\\w+&token=.+"));
        // The token must be the signed-in user's current one and must come last in the url.
        assertTrue(url, url.endsWith("token=" + UserInfoManager.getInstance().getAccessToken()));
    }

    /**
     * Opens backend /t through the router's H5 provider from a freshly built network helper
     * screen, so each call yields a new web screen; autoTitle is passed straight through as the
     * flag.
     */
    private static H5WebActivity open(boolean autoTitle) {
        Activity from = Robolectric.buildActivity(NetWorkHelperActivity.class).setup().get();
        DYRouter.getInstance().navigation(IModuleH5Provider.class).openUrlWithFlag(from, AppHarness.backend().url() + "/t", autoTitle);
        return (H5WebActivity) AppHarness.startNext();
    }

    @Test
    public void pageTitleReplacesAppTitleOnlyWithAutoTitle() {
        H5WebActivity auto = open(true);
        // Calls the chrome client directly, as if the page had reported its title.
        shadowOf(auto.webView).getWebChromeClient().onReceivedTitle(auto.webView, "校园活动");
        assertTrue(AppHarness.screenTexts(auto).contains("校园活动"));

        H5WebActivity fixed = open(false);
        shadowOf(fixed.webView).getWebChromeClient().onReceivedTitle(fixed.webView, "校园活动");
        // With the flag off, the received title must not appear and the app name stays.
        assertFalse(AppHarness.screenTexts(fixed).contains("校园活动"));
        assertTrue(AppHarness.screenTexts(fixed).contains(fixed.getString(com.evmeto.module.h5.R.string.app_config_name)));
    }
}
