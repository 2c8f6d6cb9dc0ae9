package com.evmeto.module.rn;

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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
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
        // As on a device, the package has a native library folder (Robolectric leaves it unset; SoLoader reads it).
        java.io.File libs = new java.io.File(AppHarness.app().getFilesDir(), "lib");
        libs.mkdirs();
        AppHarness.app().getApplicationInfo().nativeLibraryDir = libs.getPath();
        // A device has been up far longer than the update check's 5 s retry guard (Robolectric's clock starts near 0).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        LaunchSteps.passPermissionStep();
        assertTrue("rn_init ran", AppHarness.waitFor(() -> DYReactApplication.instance != null && DYReactApplication.instance.config != null, 20000));
        BundleManager manager = DYReactApplication.getInstance().getReactHost().bundleManager;
        assertTrue("bundle check answered", AppHarness.waitFor(() -> manager.configLoaded, 20000));
        DYBundleInfo base = info(manager, DYBundle.TRIBE_BASE);
        assertNotNull(base);
        assertEquals(3, base.latestConfig.versionCode);
        assertEquals(DYBundleState.NeedUpdate, base.state);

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

        // The container asks the host for the page's bundle: it is fetched from the update answer's address; the
        // stand-in has no such file, so the download fails and the container closes (its config-error branch).
        DYReactActivity page = Robolectric.buildActivity(DYReactActivity.class, next).setup().get();
        DYBundleInfo moments = info(manager, DYBundle.getOrCreate("dyzb.rn.android.tribemoments"));
        assertEquals(2, moments.latestConfig.versionCode);
        assertTrue(AppHarness.waitFor(() -> moments.state == DYBundleState.DownloadFailed && page.isFinishing(), 5000));
    }
}
