/*
 * Checks how pushed messages become system notifications and where tapping one leads. receive
 * hands a DYPushSdkMsg to PushManager.onMsgReceived and, if that posts no notification, shows the
 * message through PushNotificationManager itself. The first test posts two messages and follows
 * the first notification's content intent through PushEmptyActivity, which finishes and starts the
 * likes screen. The second shows a message whose picture URL points to a backend file that cannot
 * be loaded and still expects one notification.
 */
package cn.dalroro.university.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.sdk.push.DYPushSdkMsg;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.module.push.PushEmptyActivity;
import cn.dalroro.module.push.PushManager;
import cn.dalroro.module.push.PushNotificationManager;
import cn.dalroro.university.like.received.LikeReceivedActivity;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppSession;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages show notifications; tapping the earlier one routes its university://user/center/like to likes received. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void notificationTapOpensLikesReceived() {
        AppSession.started();
        // the app is running: its home screen is up
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppSession.signIn(home, "13800001001");
        while (AppHarness.startNext() != null) {
            // drop what home opened by itself
        }
        // The shadow of this manager records every posted notification for the checks below.
        NotificationManager nm = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        receive(nm, "有人赞了你", "university://user/center/like", "m-1");
        // a later message does not take over the earlier notification's tap
        receive(nm, "有人评论了你", "university://user/center/comment", "m-2");
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Two notifications rather than one shows that the second message was added beside the
        // first instead of replacing it.
        assertEquals(2, all.size());
        // The first message's notification is found by its title, so the test does not rely on the
        // order of getAllNotifications.
        Notification n = all.stream().filter(x -> "有人赞了你".equals(shadowOf(x).getContentTitle().toString())).findFirst().get();
        // getSavedIntent returns the intent wrapped in the PendingIntent, which is what a tap
        // delivers.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushEmptyActivity.class.getName(), tap.getComponent().getClassName());
        // Starting PushEmptyActivity with the saved intent does what tapping the notification
        // does.
        Activity empty = Robolectric.buildActivity(PushEmptyActivity.class, tap).setup().get();
        // It finishes right away; the screen it starts is then taken from the queue with
        // startNext.
        assertTrue(empty.isFinishing());
        Activity next = AppHarness.startNext();
        // The like link is expected to open LikeReceivedActivity, not the screen for the later
        // comment message.
        assertTrue(String.valueOf(next), next instanceof LikeReceivedActivity);
    }

    /** A push whose picture cannot be loaded still shows its notification. */
    @Test
    public void notificationShownWhenItsPictureFails() {
        AppSession.started();
        NotificationManager nm = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        DYPushSdkMsg msg = new DYPushSdkMsg();
        msg.title = "有人赞了你";
        msg.body = "有人赞了你";
        msg.jump = "university://user/center/like";
        msg.mid = "m-3";
        // A backend URL for a picture that cannot be loaded.
        msg.mediaUrl = AppHarness.backend().url() + "/files/none.png";
        PushNotificationManager.Companion.showSystemNotification(AppHarness.app(), msg);
        // Polls up to 5000 ms for exactly one notification.
        assertTrue(AppHarness.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
    }

    private static void receive(NotificationManager nm, String title, String jump, String mid) {
        // Counting notifications before delivery tells whether onMsgReceived posted one itself.
        int before = shadowOf(nm).getAllNotifications().size();
        DYPushSdkMsg msg = new DYPushSdkMsg();
        msg.title = title;
        msg.body = title;
        msg.jump = jump;
        msg.mid = mid;
        PushManager.INSTANCE.onMsgReceived(AppHarness.app(), msg);
        if (shadowOf(nm).getAllNotifications().size() == before) {
            // the app counts as in the foreground under Robolectric: the SDK callback then shows nothing itself
            PushNotificationManager.Companion.showSystemNotification(AppHarness.app(), msg);
        }
    }
}
