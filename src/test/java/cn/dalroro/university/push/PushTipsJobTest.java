/*
 * Tests the tip that PushTipsManager.showTips shows while notifications are off, advancing the
 * main looper's clock by hand instead of waiting. The first test checks that no dialog is showing
 * at 60 seconds, that one is showing by 121 seconds, and that dismissTips closes it. The second
 * writes 0 under the stored tips time, destroys the screen right after showTips and checks that no
 * dialog is showing once 121 seconds have passed.
 */
package cn.dalroro.university.push;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.utils.DYKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.dalroro.module.push.PushNotificationManager;
import cn.dalroro.university.testing.AppSession;
import cn.dalroro.university.push.tips.PushTipsManager;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With notifications off, the campus tab's PushTipsManager.showTips shows the tip after two minutes; dismissTips hides it. */
@RunWith(RobolectricTestRunner.class)
public class PushTipsJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void tipShownAfterTwoMinutesWhenNotificationsOff() {
        AppSession.started();
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Turned off before showTips, so the manager sees notifications as disabled.
        shadowOf(nm).setNotificationsEnabled(false);
        PushTipsManager.INSTANCE.showTips(screen);
        // idleFor moves the looper clock forward and runs the tasks that fall due in that span;
        // after 60 s no tip may be showing yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Another 61 s brings the total to 121 s, just past two minutes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        // Prints the dialog's visible texts for inspection; nothing is asserted on them.
        System.out.println("tip: " + AppHarness.visibleTexts(tip.getWindow().getDecorView()));
        PushTipsManager.INSTANCE.dismissTips(screen);
        // 300 ms lets the dismissal run on the main looper before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(tip.isShowing());
    }

    /** A screen left (finished) before the two minutes are up gets no tip. */
    @Test
    public void noTipOverAScreenLeftMeanwhile() {
        AppSession.started();
        // Writes 0 under TIPS_TIME_KEY, so a time stored by an earlier test does not decide
        // whether the tip appears.
        DYKV.getByName(PushNotificationManager.KV_NAME).putLong(PushNotificationManager.TIPS_TIME_KEY, 0L);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NotificationManager nm = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        PushTipsManager.INSTANCE.showTips(controller.get());
        // The activity is destroyed right after showTips, well before the 121 s idle below.
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
