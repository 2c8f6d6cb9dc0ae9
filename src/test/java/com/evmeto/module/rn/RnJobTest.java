package com.evmeto.module.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.module.rn.update.BundleManager;
import com.evmeto.module.rn.update.DYBundle;
import com.evmeto.module.rn.update.DYBundleInfo;
import com.evmeto.module.rn.update.DYBundleState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J54 React Native: rn_init configures the bundle update and React; the bridge's Router.rn opens the RN container. */
@RunWith(RobolectricTestRunner.class)
public class RnJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    private static DYBundleInfo info(BundleManager manager, DYBundle bundle) {
        for (DYBundleInfo i : manager.getBundleInfos()) {
            if (i.bundle == bundle) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void bundleCheckAndBridgeOpenContainer() {
        LaunchSteps.passPermissionStep();
        assertTrue("rn_init ran", AppHarness.waitFor(() -> DYReactApplication.instance != null && DYReactApplication.instance.config != null, 8000));
        BundleManager manager = DYReactApplication.getInstance().getReactHost().bundleManager;
        assertTrue("bundle check answered", AppHarness.waitFor(() -> manager.configLoaded, 8000));
        DYBundleInfo base = info(manager, DYBundle.TRIBE_BASE);
        assertNotNull(base);
        assertEquals(3, base.latestConfig.versionCode);
        System.out.println("R1T base state " + base.state + " " + manager.getDebugInfo());

        Map<String, Object> extra = new HashMap<>();
        extra.put("gid", "g-1");
        Map<String, Object> args = new HashMap<>();
        args.put("screen", "DYRNTribeMoments.TribeScreen");
        args.put("extra", extra);
        final Object[] answer = new Object[1];
        new DYBridge() {
            @Override
            public String getBridgeType() {
                return "flutter";
            }
        }.handleBridgeMessage(AppHarness.app(), "Router", "rn", args, new DYBridgeCallback() {
            @Override
            public boolean onResult(JSONObject data) {
                answer[0] = "ok";
                return true;
            }

            @Override
            public boolean onResult(JSONObject data, String msg) {
                answer[0] = "ok";
                return true;
            }

            @Override
            public boolean onError(int code, String msg) {
                answer[0] = code + " " + msg;
                return true;
            }
        });
        assertEquals("ok", answer[0]);
        Intent next = LaunchSteps.awaitStarted(2000);
        assertEquals(DYReactActivity.class.getName(), next.getComponent().getClassName());
        Bundle props = next.getBundleExtra("REACT_BUNDLE");
        assertEquals("DYRNTribeMoments.TribeScreen", props.getString("screen"));
        assertEquals("g-1", props.getString("gid"));

        DYReactActivity page = Robolectric.buildActivity(DYReactActivity.class, next).setup().get();
        AppHarness.settle(3000);
        System.out.println("R1T page finishing=" + page.isFinishing() + " texts=" + AppHarness.screenTexts(page));
        System.out.println("R1T after page " + manager.getDebugInfo() + " base=" + base.state + " moments=" + info(manager, DYBundle.getOrCreate("dyzb.rn.android.tribemoments")).state);
        System.out.println("R1T toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
