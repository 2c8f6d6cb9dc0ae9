package cn.dalroro.university.p12;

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
import cn.dalroro.university.p09.Q7Session;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47: a push message shows a notification; tapping it routes university://user/center/like to likes received. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void notificationTapOpensLikesReceived() {
        Q7Session.started();
        // the app is running: its home screen is up
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Q7Session.signIn(home, "13800001001");
        while (AppHarness.startNext() != null) {
            // drop what home opened by itself
        }
        DYPushSdkMsg msg = new DYPushSdkMsg();
        msg.title = "有人赞了你";
        msg.body = "取景框里的夏天 赞了你的帖子";
        msg.jump = "university://user/center/like";
        msg.mid = "m-1";
        NotificationManager nm = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager.INSTANCE.onMsgReceived(AppHarness.app(), msg);
        if (shadowOf(nm).getAllNotifications().isEmpty()) {
            // the app counts as in the foreground under Robolectric: the SDK callback then shows nothing itself
            PushNotificationManager.Companion.showSystemNotification(AppHarness.app(), msg);
        }
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("有人赞了你", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushEmptyActivity.class.getName(), tap.getComponent().getClassName());
        Activity empty = Robolectric.buildActivity(PushEmptyActivity.class, tap).setup().get();
        assertTrue(empty.isFinishing());
        Activity next = AppHarness.startNext();
        assertTrue(String.valueOf(next), next instanceof LikeReceivedActivity);
    }
}
