package cn.dalroro.university.sdk;

import android.os.Environment;

import com.dalroro.tribe.group.material.GroupMaterialInitConfig;
import com.dranorex.api.group.bean.GroupTitleBean;
import com.evmeto.init.api.config.ConfigInitTask;
import com.evmeto.module.base.ConfigInitManager;
import com.evmeto.sdk.abtest.ABTestMgr;
import com.evmeto.sdk.abtest.IABTest;
import com.evmeto.sdk.abtest.annotation.ABTestClass;
import com.evmeto.sdk.abtest.annotation.ABTestMethod;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Remote/static config loaded by the init item LoadConfigAppInit, and the AB-test groups. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void staticConfigIsFetchedAndStored() {
        AppStart.initStages();
        GroupMaterialInitConfig config = GroupMaterialInitConfig.getInstance();
        assertTrue(AppHarness.waitFor(() -> config.findTitleForLevel(5) != null, 8000));
        GroupTitleBean title = config.findTitleForLevel(5);
        assertEquals("老生", title.title);
        assertEquals("新生", config.findTitleForLevel(1).title);
        assertNull(config.findTitleForLevel(0));
        // stored for the next start, with the server's version
        ConfigInitTask task = ConfigInitManager.getInstance().getConfigInitTask();
        // the version is written last
        assertTrue(AppHarness.waitFor(() -> !task.getConfigValue("levelsrv_material_list").isEmpty(), 3000));
        assertTrue(task.getCachedData("levelsrv_material_list").contains("老生"));
        assertTrue(Integer.parseInt(task.getConfigValue("levelsrv_material_list")) > 0);
    }

    /** A config over 1000 characters is kept in a file, storage being allowed, and read back. */
    @Test
    public void longConfigIsCachedInAFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStart.initStages();
        ConfigInitTask task = ConfigInitManager.getInstance().getConfigInitTask();
        String value = "{\"notice\":\"" + "x".repeat(1000) + "\"}";
        boolean[] saved = {false};
        task.saveDataWithCallback("long_notice", value, () -> saved[0] = true);
        assertTrue(AppHarness.waitFor(() -> saved[0], 3000));
        assertEquals(value, task.getCachedData("long_notice"));
    }

    @ABTestClass(id = "guide1")
    public static class Guide implements IABTest<StringBuilder> {
        @ABTestMethod(testCase = "B")
        public void b(StringBuilder out) {
            out.append("B");
        }

        @Override
        public void onDefault(StringBuilder out) {
            out.append("default");
        }
    }

    @ABTestClass(id = "Task_Guide")
    public static class TaskGuide extends Guide {
    }

    @ABTestClass(id = "followsort")
    public static class FollowSort extends Guide {
    }

    /** The start's config stage fetches the cases of the keys the app asks for (ABTestConfigInit); a group runs its method. */
    @Test
    public void abTestGroupPicksItsMethod() {
        AppStart.initStages();
        assertTrue(AppHarness.waitFor(() -> ABTestMgr.getCase("guide1") != null, 8000));
        assertEquals("B", ABTestMgr.getCase("guide1"));
        StringBuilder out = new StringBuilder();
        ABTestMgr.applyABTest(new Guide(), out);
        assertEquals("B", out.toString());
        assertEquals("guide1_B", ABTestMgr.getCaseKey("guide1"));

        // a group without a method runs onDefault
        out.setLength(0);
        ABTestMgr.applyABTest(new TaskGuide(), out);
        assertEquals("default", out.toString());
        // a key asked for that the server holds no test of: default, key of group A
        assertNull(ABTestMgr.getCase("followsort"));
        out.setLength(0);
        ABTestMgr.applyABTest(new FollowSort(), out);
        assertEquals("default", out.toString());
        assertEquals("followsort_A", ABTestMgr.getCaseKey("followsort"));
    }
}
