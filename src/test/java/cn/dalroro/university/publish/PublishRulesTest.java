/*
 * Robolectric tests of two publish screen rules. Each test opens PublishActivity through
 * IPublishProvider.openPublish from a fresh host activity with a signed-in session. open() takes
 * the intent the provider started, builds the screen from it, and waits for the "作品" text to
 * appear. One test leaves the body empty and expects a toast and no post. The other test reports
 * the app as in the background while the screen stops, then reopens the screen and checks that
 * both fields come back.
 */
package cn.dalroro.university.publish;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.dalroro.university.publish.provider.IPublishProvider;
import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.AppSession;
import cn.dalroro.university.testing.BackendHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the publish screen: an empty body is refused; the draft is saved when the app goes to the background and restored. */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

    /**
     * A fresh host activity is built before each test, and openPublish starts the screen from it.
     */
    private FragmentActivity home;

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void signIn() {
        // setup() takes the bare FragmentActivity through create, start and resume before the
        // session is signed in on it.
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppSession.signIn(home, "13800001005");
    }

    private ActivityController<PublishActivity> open() {
        Intent intent = new Intent();
        // yid "201" is the school the screen publishes to, and the same yid whose feed the test
        // queries.
        intent.putExtra("yidKey", "201");
        DYRouter.getInstance().navigation(IPublishProvider.class).openPublish(home, intent);
        // The provider may start the screen from the passed activity or from the application, so
        // the host's started intents are checked first and the application's second.
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(AppHarness.app()).getNextStartedActivity();
        }
        ActivityController<PublishActivity> c = Robolectric.buildActivity(PublishActivity.class, started).setup();
        // The boolean from waitFor is not asserted; if "作品" never shows, open simply returns after
        // 5000 ms.
        AppHarness.waitFor(() -> AppHarness.screenTexts(c.get()).contains("作品"), 5000);
        return c;
    }

    /**
     * Visible EditTexts in view-tree order; the tests rely on index 0 being the title field and
     * index 1 the body field.
     */
    private static List<EditText> edits(PublishActivity a) {
        List<EditText> out = new ArrayList<>();
        PublishJobTest.collect(a.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void emptyBodyIsRefused() {
        PublishActivity screen = open().get();
        // Only the title is filled in; the body stays empty.
        edits(screen).get(0).setText("只有标题");
        PublishJobTest.findText(screen.getWindow().getDecorView(), "发布").performClick();
        AppHarness.settle(300);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // The latest toast must exist and show "请输入正文".
        assertTrue(toast != null && AppHarness.visibleTexts(toast.getView()).contains("请输入正文"));
        // The refusal keeps the screen open and sends nothing with that title to the backend.
        assertFalse(screen.isFinishing());
        assertFalse(BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("只有标题"));
    }

    @Test
    public void draftSavedInBackgroundIsRestored() {
        ActivityController<PublishActivity> first = open();
        edits(first.get()).get(0).setText("草稿标题");
        edits(first.get()).get(1).setText("草稿正文：图书馆三楼");
        AppHarness.settle(200);
        // the user leaves the app: no process of it is in the foreground any more
        ActivityManager am = (ActivityManager) AppHarness.app().getSystemService(Context.ACTIVITY_SERVICE);
        // One process entry for this package, with pid 1 and no package list; marking it
        // background makes no process of the app foreground when the screen stops.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(AppHarness.app().getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // The screen pauses and stops while the app is reported as in the background, which is
        // when the draft is expected to be saved; destroy then ends this first instance.
        first.pause().stop();
        first.destroy();
        // The process is marked foreground again before the screen is reopened.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        PublishActivity again = open().get();
        AppHarness.settle(300);
        List<EditText> e = edits(again);
        // The title must come back into the first field; the body is looked for among all the
        // screen's texts rather than by field index.
        assertEquals("草稿标题", e.get(0).getText().toString());
        assertTrue(AppHarness.screenTexts(again).toString(), AppHarness.screenTexts(again).contains("草稿正文：图书馆三楼"));
    }
}
