/*
 * Calls PushMessageManager.Companion.dispatchJump with messages that carry different jump links
 * and checks which activity, if any, gets started. Before each test the session is started, a host
 * screen is built and intents already queued on the application are drained, so each jump sees
 * only what it caused. jump reads the application's queue first and then the screen's, since a
 * start can go through either context.
 */
package cn.dalroro.university.push;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.sdk.push.DYPushSdkMsg;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.module.push.PushMessageManager;
import cn.dalroro.university.testing.AppSession;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Routing rules of PushMessageManager.dispatchJump: post detail, web page, unknown links. */
@RunWith(RobolectricTestRunner.class)
public class PushJumpRulesTest {

    /**
     * The host activity passed to dispatchJump; it is rebuilt before each test.
     */
    private Activity screen;

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void app() {
        AppSession.started();
        screen = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Draining matters because the session start or the new screen may queue intents that
        // would otherwise be taken for the jump's result.
        while (shadowOf(AppHarness.app()).getNextStartedActivity() != null) {
            // nothing left over
        }
    }

    private Intent jump(String link) {
        DYPushSdkMsg msg = new DYPushSdkMsg();
        msg.title = "t";
        msg.jump = link;
        PushMessageManager.Companion.dispatchJump(msg, screen);
        // A short settle lets a posted start run before the queues are read.
        AppHarness.settle(100);
        Intent next = shadowOf(AppHarness.app()).getNextStartedActivity();
        return next != null ? next : shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void contentLinkOpensThatPost() {
        Intent next = jump("university://content?cid=2001&contentType=1");
        assertNotNull(next);
        System.out.println("content -> " + next + " " + next.getExtras());
        // The text form of the extras is searched for the post id 2001 rather than reading a fixed
        // extra key.
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("2001"));
    }

    @Test
    public void webLinkOpensInAppWebPage() {
        Intent next = jump("https://example.org/notice?id=7");
        assertNotNull(next);
        // A web link opens the in-app web page, whose class name is compared as a plain string.
        assertEquals("tv.douyu.view.activity.webview.H5WebActivityNew", next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras()).contains("https://example.org/notice?id=7"));
    }

    @Test
    public void unknownLinksOpenNothing() {
        assertNull(jump("university://somewhere/else"));
        assertNull(jump("ftp://example.org/file"));
    }
}
