package cn.dalroro.university.p02;

import com.dalroro.tribe.group.material.GroupMaterialInitConfig;
import com.dranorex.api.group.bean.GroupTitleBean;
import com.evmeto.init.api.config.ConfigInitTask;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.ConfigInitManager;
import com.evmeto.sdk.abtest.ABTestMgr;
import com.evmeto.sdk.abtest.IABTest;
import com.evmeto.sdk.abtest.annotation.ABTestClass;
import com.evmeto.sdk.abtest.annotation.ABTestMethod;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J61: remote/static config loaded by the init item LoadConfigAppInit, and the AB-test groups. */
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

    @ABTestClass(id = "feed_card_style")
    public static class FeedStyle implements IABTest<StringBuilder> {
        @ABTestMethod(testCase = "compact")
        public void compact(StringBuilder out) {
            out.append("compact");
        }

        @ABTestMethod(testCase = "classic")
        public void classic(StringBuilder out) {
            out.append("classic");
        }

        @Override
        public void onDefault(StringBuilder out) {
            out.append("default");
        }
    }

    @ABTestClass(id = "publish_entry")
    public static class Other extends FeedStyle {
    }

    /** The start's config stage fetches this device's cases (ABTestConfigInit); a group runs its method. */
    @Test
    public void abTestGroupPicksItsMethod() throws Exception {
        AppStart.initStages();
        assertTrue(AppHarness.waitFor(() -> ABTestMgr.getCase("feed_card_style") != null, 8000));
        String served;
        try (java.io.InputStream in = new java.net.URL(AppHarness.backend().url() + "/v1/abt/getTestCases?did=" + DYUUIDUtils.getUUID()).openStream()) {
            served = new String(in.readAllBytes(), "UTF-8");
        }
        String assigned = ABTestMgr.getCase("feed_card_style");
        assertTrue(served, served.contains("\"switch_id\":\"feed_card_style\",\"current\":\"" + assigned + "\""));
        StringBuilder out = new StringBuilder();
        ABTestMgr.applyABTest(new FeedStyle(), out);
        assertEquals(assigned, out.toString());
        assertEquals("feed_card_style_" + assigned, ABTestMgr.getCaseKey("feed_card_style"));

        // a group without a method runs onDefault
        out.setLength(0);
        ABTestMgr.applyABTest(new Other(), out);
        assertEquals("default", out.toString());
        // a test the server did not list: default, key of group A
        assertEquals("unknown_A", ABTestMgr.getCaseKey("unknown"));
        assertNull(ABTestMgr.getCase("unknown"));
    }
}
