package com.dranorex.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranorex.api.home.IModuleHomeApi;
import com.dranorex.module.home.activity.DebugSetActivity;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.R;
import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Debug settings, Flutter search / hot list, both through IModuleHomeApi. */
@RunWith(RobolectricTestRunner.class)
public class HomeModuleTest {

    private Activity host;
    private IModuleHomeApi homeApi;

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void setUp() {
        LaunchSteps.passPermissionStep();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        homeApi = DYRouter.getInstance().navigation(IModuleHomeApi.class);
        AppHarness.settle(450); // the Flutter opener drops a second open within 400 ms
    }

    /** openHomePage (long press on the avatar) opens debug settings; choosing trunk stores run_mode 3. */
    @Test
    public void debugSettingsStoreRunMode() {
        homeApi.openHomePage(host);
        Intent next = LaunchSteps.nextStarted();
        assertEquals(DebugSetActivity.class.getName(), next.getComponent().getClassName());
        DebugSetActivity debug = LaunchSteps.build(DebugSetActivity.class, next);
        assertEquals("未登录", ((TextView) debug.findViewById(R.id.test_login_state)).getText().toString());
        RadioGroup env = debug.findViewById(R.id.change_dev_environment_group);
        assertEquals(R.id.release, env.getCheckedRadioButtonId());

        ((RadioButton) debug.findViewById(R.id.trunk)).performClick();
        // the screen ends the process 500 ms later; that delayed exit is not run here
        env.getHandler().removeCallbacksAndMessages(null);
        assertEquals(3, AppHarness.app().getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", -1));
    }

    /** A stored run_mode 1 shows as "live" when the screen opens, and nothing is rewritten. */
    @Test
    public void debugSettingsShowStoredMode() {
        AppHarness.app().getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit().putInt("run_mode", 1).commit();
        DebugSetActivity debug = LaunchSteps.build(DebugSetActivity.class, new Intent(host, DebugSetActivity.class));
        assertEquals(R.id.live, ((RadioGroup) debug.findViewById(R.id.change_dev_environment_group)).getCheckedRadioButtonId());
        assertEquals(1, AppHarness.app().getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", -1));
    }

    /** The campus search box opens the Flutter search page with the page id. */
    @Test
    public void searchOpensFlutterSearch() {
        homeApi.openPage(host, "101");
        CustomFlutterActivity page = open();
        assertEquals("/home/search", page.getContainerName());
        assertEquals("101", page.getContainerParams().get("yid"));
    }

    /** The hot list "more" opens the Flutter hot list with the url. */
    @Test
    public void hotListOpensFlutterHotList() {
        homeApi.openUrl(host, "hot/week");
        CustomFlutterActivity page = open();
        assertEquals("/home/hotList", page.getContainerName());
        assertEquals("hot/week", page.getContainerParams().get("yid"));
    }

    private CustomFlutterActivity open() {
        Intent next = LaunchSteps.nextStarted();
        assertTrue(String.valueOf(next), next != null
                && next.getComponent().getClassName().equals(CustomFlutterActivity.class.getName()));
        return LaunchSteps.build(CustomFlutterActivity.class, next);
    }
}
