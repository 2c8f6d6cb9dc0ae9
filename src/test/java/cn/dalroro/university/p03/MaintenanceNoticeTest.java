package cn.dalroro.university.p03;

import android.app.Activity;
import android.widget.TextView;

import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.evmeto.module.base.R;
import com.evmeto.module.base.maintenance.SystemMaintenanceActivity;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J10: the network SDK reports a maintenance window through the action callback that
 * NetSDKAppInit registers; the notice opens over the activity in front and shows the window.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceNoticeTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void launched() {
        P03App.launched();
    }

    private static SystemMaintenanceActivity report(String message) {
        Robolectric.buildActivity(NetWorkHelperActivity.class).setup();
        DyNetworkBusinessManager.dispatch(DyNetworkBusinessManager.TYPE_ACTION, 0, message);
        Activity next = AppHarness.startNext();
        assertTrue("maintenance notice opened", next instanceof SystemMaintenanceActivity);
        return (SystemMaintenanceActivity) next;
    }

    @Test
    public void maintenanceActionOpensNoticeWithWindowInChinaTime() {
        long start = 1700000000000L; // 2023-11-14 22:13:20 UTC
        SystemMaintenanceActivity notice = report(start + "," + (start + 3600000L));
        String text = ((TextView) notice.findViewById(R.id.system_maintenance_content)).getText().toString();
        assertTrue(text, text.contains("2023-11-15 06:13"));
        assertTrue(text, text.contains("2023-11-15 07:13"));
        // back does not leave the notice
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
    }

    @Test
    public void messageWithoutTwoTimesKeepsDefaultText() {
        SystemMaintenanceActivity notice = report("soon");
        String text = ((TextView) notice.findViewById(R.id.system_maintenance_content)).getText().toString();
        assertEquals("为了给您提供更好的服务，我们正在进行系统维护，请稍后再来。", text);
    }
}
