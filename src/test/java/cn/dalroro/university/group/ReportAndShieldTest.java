/*
 * Robolectric tests that drive the post action sheet opened by IModuleGroup.showGroupDetail
 * against the test backend, which is started once per class. Each test launches the app, signs a
 * user in, builds a plain host activity, fetches a post's detail over HTTP and hands it to the
 * sheet, then taps sheet entries by their text. Whether a shield took effect is checked on the
 * server through inFeed, not on screen.
 */
package cn.dalroro.university.group;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dranorex.api.group.IModuleGroup;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report / shield action sheet of a post (ReportAndHelper, reached by IModuleGroup.showGroupDetail). */
@RunWith(RobolectricTestRunner.class)
public class ReportAndShieldTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Parses the "data" object of the detail endpoint into the bean the sheet takes; no token is
     * passed, so the post is read as an anonymous caller.
     */
    private static DetailInfoBean post(String id) throws Exception {
        return JSON.parseObject(Campus.http("/v1/detail/index", null, "contentId", id).getString("data"), DetailInfoBean.class);
    }

    /**
     * Matches the quoted id as a substring of the raw feed JSON, e.g. id 2006 must appear as
     * "2006" among the first 50 posts of school 101, category 0; a null token reads the feed as a
     * visitor.
     */
    private static boolean inFeed(String token, String id) throws Exception {
        return Campus.http("/v1/university/getMoreContent", token, "yid", "101", "nid", "0", "limit", "50").getString("data").contains("\"" + id + "\"");
    }

    @Test
    public void shieldPostHidesItForTheUserAndReportOpensTheReportPage() throws Exception {
        Campus.launched();
        Campus.signIn("13900004001"); // a new user, so the shield touches no seeded account
        String token = Campus.token("13900004001");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IModuleGroup group = DYRouter.getInstance().navigation(IModuleGroup.class);
        assertTrue(inFeed(token, "2006"));

        group.showGroupDetail(screen, post("2006"));
        Campus.tapInDialog("屏蔽");
        // the range sheet offers the (non-anonymous) author and the post
        assertNotNull(Campus.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "屏蔽@湖畔的风"));
        Campus.tapInDialog("屏蔽此条帖子");
        // The shield reaches the server asynchronously, so the feed is polled for up to 8 seconds;
        // an HTTP failure during one poll counts as not yet hidden instead of ending the wait.
        assertTrue(AppHarness.waitFor(() -> {
            try {
                return !inFeed(token, "2006");
            } catch (Exception e) {
                return false;
            }
        }, 8000));
        // Reading the same feed without a token must still list the post, so the shield applies
        // only to the signed-in user.
        assertTrue("others still see it", inFeed(null, "2006"));

        group.showGroupDetail(screen, post("2003"));
        Campus.tapInDialog("举报");
        // The intent is taken from the application's shadow rather than the host activity's, and
        // its extras must carry the /userCenter/report route.
        Intent next = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertNotNull("report opens the report page", next);
        System.out.println("report: " + next + " " + next.getExtras());
        assertTrue(String.valueOf(next.getExtras()).contains("/userCenter/report"));
    }

    @Test
    public void shieldingAnAnonymousPostOffersOnlyThePost() throws Exception {
        Campus.launched();
        Campus.signIn("13800001006");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IModuleGroup group = DYRouter.getInstance().navigation(IModuleGroup.class);
        group.showGroupDetail(screen, post("2005"));
        Campus.tapInDialog("屏蔽");
        // The latest dialog is the range sheet opened by the previous tap on "屏蔽".
        android.view.View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Campus.findText(sheet, "屏蔽此条帖子"));
        // Only the post entry may be offered: no entry starting with "屏蔽@", which would name the
        // anonymous post's author.
        for (String t : AppHarness.visibleTexts(sheet)) {
            assertFalse(t, t.startsWith("屏蔽@"));
        }
    }
}
