/*
 * Sets the stub backend's state with plain GETs on its /_stub paths, then opens the home screen
 * and watches what the app does with the answers. The first test sets a maintenance window and
 * waits for the notice's start intent. A finally block resets the stub, and the test then builds
 * the notice from that intent and reads its text. The second test signs in, marks the current
 * token expired and waits for the stored token to change.
 */
package cn.dalroro.university.base;

import android.content.Intent;
import android.widget.TextView;

import com.evmeto.module.base.R;
import com.evmeto.module.base.maintenance.SystemMaintenanceActivity;
import com.evmeto.sdk.user.UserInfoManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home screen's requests, answered "maintenance" by the backend, open the notice over the
 * screen with the window the server sent (APISubscriber reports it to NetSDKAppInit's action
 * callback); an expired access token goes through the token callback to UserKit, which refreshes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceNoticeTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void launched() {
        LaunchedApp.launched();
    }

    /**
     * Reads the whole answer and closes the stream; the call matters only for its effect on the
     * backend, and a failing request throws out of the test.
     */
    private static void stub(String call) throws Exception {
        try (InputStream in = new URL(AppHarness.backend().url() + call).openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * setup takes the activity through create, start and resume, which lets the home screen send
     * its requests.
     */
    private static void openHome() {
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
    }

    @Test
    public void maintenanceAnswerOpensNoticeWithWindowInChinaTime() throws Exception {
        long start = 1700000000000L; // 2023-11-14 22:13:20 UTC
        // The window spans one hour, start to start plus 3600000 ms, sent as two epoch-millisecond
        // values joined by a comma.
        stub("/_stub/maintenance?window=" + start + "," + (start + 3600000L));
        // A one-element array lets the lambda below keep the intent, since a lambda can only
        // capture effectively final locals.
        Intent[] notice = new Intent[1];
        try {
            openHome();
            AppHarness.waitFor(() -> {
                // Each poll takes the next started intent, so starts of other screens are used up
                // and skipped until the notice's start turns up.
                Intent next = LaunchSteps.nextStarted();
                if (next != null && SystemMaintenanceActivity.class.getName().equals(next.getComponent().getClassName())) {
                    notice[0] = next;
                }
                return notice[0] != null;
            }, 8000);
        } finally {
            // Resent without a window, in finally so it runs whether or not the wait succeeded.
            stub("/_stub/maintenance");
        }
        assertNotNull("maintenance notice opened", notice[0]);
        SystemMaintenanceActivity shown = LaunchSteps.build(SystemMaintenanceActivity.class, notice[0]);
        String text = ((TextView) shown.findViewById(R.id.system_maintenance_content)).getText().toString();
        // Worked: 22:13 UTC plus eight hours is 06:13 the next day, and the end, one hour later,
        // is 07:13; both appearing shows the window is shown in UTC+8.
        assertTrue(text, text.contains("2023-11-15 06:13"));
        assertTrue(text, text.contains("2023-11-15 07:13"));
        // back does not leave the notice
        shown.onBackPressed();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void expiredTokenIsRefreshedThroughUserKit() throws Exception {
        AppHarness.signIn("13800001003");
        String expired = UserInfoManager.getInstance().getAccessToken();
        stub("/_stub/expire?token=" + expired);
        openHome();
        // The result of waitFor is asserted, so the test fails when the token has not changed
        // within 8000 ms.
        assertTrue("session refreshed", AppHarness.waitFor(() -> !expired.equals(UserInfoManager.getInstance().getAccessToken()), 8000));
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
    }
}
