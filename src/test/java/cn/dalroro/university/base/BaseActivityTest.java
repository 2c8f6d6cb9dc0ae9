package cn.dalroro.university.base;

import android.app.Activity;

import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.dalroro.tribe.activity.NetWorkSettingActivity;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.tribe.lib.util.TribeActivityManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the base screen (SoraActivity) that the web, bridge and network help screens rest on:
 * screens opened before the launcher ran close themselves and ask for the launch; the screen in
 * front is tracked for app-wide callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void launched() {
        LaunchedApp.launched();
    }

    @Test
    public void screenOpenedBeforeLaunchClosesAndAsksForLaunch() {
        final List<Object> asked = new ArrayList<>();
        // With launchHandled false a new screen counts as opened before the launcher ran; the
        // listener records each screen that asks for the launch.
        SoraActivity.launchHandled = false;
        SoraActivity.jumpToLaunchListener = asked::add;
        try {
            Activity a = Robolectric.buildActivity(NetWorkHelperActivity.class).setup().get();
            // setup() has run the whole start, so the screen has already decided to finish during
            // it.
            assertTrue(a.isFinishing());
            assertEquals(1, asked.size());
            assertSame(a, asked.get(0));
            // A screen that closes itself this way must not stay in the manager's list, or it
            // would be reported as an open screen.
            assertFalse(DYActivityManager.getInstance().activities.contains(a));
        } finally {
            // Restores the launched state so that screens built in other tests open normally.
            SoraActivity.launchHandled = true;
            SoraActivity.jumpToLaunchListener = null;
        }
    }

    @Test
    public void screenInFrontIsTracked() {
        Activity first = Robolectric.buildActivity(NetWorkSettingActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(NetWorkHelperActivity.class).setup().get();
        // The screen built last is the current one for both managers.
        assertSame(second, TribeActivityManager.getInstance().getCurrentActivity());
        assertSame(second, DYActivityManager.getInstance().getTopActivity());
        second.finish();
        // After the top screen finishes, the one below it is reported as top again.
        assertSame(first, DYActivityManager.getInstance().getTopActivity());
    }
}
