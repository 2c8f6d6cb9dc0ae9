/*
 * Calls the user-center provider's openFollowList and sends a DYBridge Widget message, then
 * inspects the screen or intent each one starts. Only the offline test switches connectivity off
 * through the ConnectivityManager shadow, so the other tests see the network the shadow reports by
 * default. Each screen opened is checked for its title string and for how it closes or what it
 * starts.
 */
package cn.dalroro.university.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.net.ConnectivityManager;

import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.dalroro.tribe.activity.NetWorkSettingActivity;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.LibCommonMaterial.R;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user-center provider opens the network help screen when a network is up and the
 * network settings screen when none is; both show their title and close from their back icon.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelpTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void launched() {
        LaunchedApp.launched();
    }

    /**
     * A fresh network setting screen serves as the context the provider starts from; nothing on it
     * is checked.
     */
    private static Activity from() {
        return Robolectric.buildActivity(NetWorkSettingActivity.class).setup().get();
    }

    @Test
    public void followListOpensNetworkHelpWhenOnline() {
        Activity from = from();
        // Whatever the method's name, the asserted result while online is the network help screen.
        DYRouter.getInstance().navigation(IModuleUserCenterProvider.class).openFollowList(from);
        Activity next = AppHarness.startNext();
        assertTrue(next instanceof NetWorkHelperActivity);
        assertTrue(AppHarness.screenTexts(next).contains(next.getString(R.string.title_activity_helper)));
        // The back icon's click must finish the screen straight away, since isFinishing is read
        // right after it.
        next.findViewById(R.id.back_icon).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void bridgeWidgetOpensNetworkHelperInNewTaskFromAppContext() {
        // The anonymous subclass only supplies the bridge type and leaves message handling to
        // DYBridge.
        DYBridge bridge = new DYBridge() {
            @Override
            public String getBridgeType() {
                return "flutter";
            }
        };
        // Answer keeps the result the bridge reports, read back below as answer.code.
        DYBridgeTest.Answer answer = new DYBridgeTest.Answer();
        // Sent with the application context, not an activity, so the start must carry
        // FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from outside an
        // activity.
        bridge.handleBridgeMessage(AppHarness.app(), "Widget", "showNetworkHelper", new HashMap(), answer);
        assertEquals(DYBridgeCallback.RESULT_Ok, (int) answer.code);
        Intent started = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertEquals(NetWorkHelperActivity.class.getName(), started.getComponent().getClassName());
        // Masking checks only that flag; other flags may be set as well.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void followListOpensNetworkSettingsWhenOffline() {
        Activity from = from();
        ConnectivityManager cm = (ConnectivityManager) from.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the provider choose the settings screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        DYRouter.getInstance().navigation(IModuleUserCenterProvider.class).openFollowList(from);
        Activity next = AppHarness.startNext();
        assertTrue(next instanceof NetWorkSettingActivity);
        assertTrue(AppHarness.screenTexts(next).contains(next.getString(R.string.title_activity_net_setting)));
        // the entry opens the system settings when the device has them
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(next.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        next.findViewById(R.id.tv_network_setting).performClick();
        Intent started = shadowOf(next).getNextStartedActivity();
        // Mapping a missing start to null turns it into an assertion failure instead of a
        // NullPointerException.
        assertEquals(Settings.ACTION_SETTINGS, started == null ? null : started.getAction());
    }
}
