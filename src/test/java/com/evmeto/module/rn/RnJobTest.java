/*
 * Starts the app through AppHarness.onDevice and the permission step, then waits for rn_init and
 * for the bundle manager's update check to classify the base bundle. The first test calls the
 * bridge's Router.rn: without a screen the call is refused, and with one it starts
 * DYReactActivity, which must load the page bundle and show a ReactRootView with the given props.
 * The second test loads two unlisted bundles on demand and checks that neither stays pending.
 * Every wait polls with a timeout instead of blocking on callbacks.
 */
package com.evmeto.module.rn;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.module.rn.middles.DYReactDelegate;
import com.evmeto.module.rn.update.BundleManager;
import com.evmeto.module.rn.update.DYBundle;
import com.evmeto.module.rn.update.DYBundleInfo;
import com.evmeto.module.rn.update.DYBundleState;
import com.facebook.react.ReactRootView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** React Native: rn_init configures the bundle update and React; the bridge's Router.rn opens the RN container. */
@RunWith(RobolectricTestRunner.class)
public class RnJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Scans getBundleInfos for the entry whose bundle is the same instance (reference comparison,
     * not equals). It returns null when none matches, which the first test turns into a failure
     * through assertNotNull.
     */
    private static DYBundleInfo info(BundleManager manager, DYBundle bundle) {
        for (DYBundleInfo i : manager.getBundleInfos()) {
            if (i.bundle == bundle) {
                return i;
            }
        }
        return null;
    }

    /** The bridge's Router.rn as a Flutter page calls it; the callback's answer. */
    private static Object rn(Map<String, Object> args) {
        // A one-element array lets the anonymous callback store its answer. The method returns
        // whatever was stored by the time handleBridgeMessage returns, so a callback that fires
        // later leaves null.
        final Object[] answer = new Object[1];
        new DYBridge() {
            @Override
            public String getBridgeType() {
                return "flutter";
            }
        }.handleBridgeMessage(AppHarness.app(), "Router", "rn", args, new DYBridgeCallback() {
            @Override
            public boolean onResult(JSONObject data) {
                // Both onResult overloads record "ok" and ignore the data, so the test sees only
                // whether the call succeeded.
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
                // An error is recorded as the code, a space and the message; a call with no screen
                // thus yields ERROR_PARAMS_NOT_FOUND + " screen".
                answer[0] = code + " " + msg;
                return true;
            }
        });
        return answer[0];
    }

    @Test
    public void bundleCheckAndBridgeOpenContainer() {
        AppHarness.onDevice();
        LaunchSteps.passPermissionStep();
        // Polls up to 20000 ms for both the application instance and its config, the sign that
        // rn_init has run.
        assertTrue("rn_init ran", AppHarness.waitFor(() -> DYReactApplication.instance != null && DYReactApplication.instance.config != null, 20000));
        BundleManager manager = DYReactApplication.getInstance().getReactHost().bundleManager;
        // configLoaded is raised before the check's classification loop runs on its thread; the base bundle's state tells it ran.
        assertTrue("bundle check answered", AppHarness.waitFor(() -> manager.configLoaded
                && manager.bundleInfos.get(DYBundle.TRIBE_BASE) != null && manager.bundleInfos.get(DYBundle.TRIBE_BASE).state != DYBundleState.None, 20000));
        DYBundleInfo base = info(manager, DYBundle.TRIBE_BASE);
        assertNotNull(base);
        // The update answer gives the base bundle versionCode 3, and the check classed it
        // NeedUpdate rather than leaving it None.
        assertEquals(3, base.latestConfig.versionCode);
        assertEquals(DYBundleState.NeedUpdate, base.state);

        Map<String, Object> extra = new HashMap<>();
        extra.put("gid", "g-1");
        Map<String, Object> args = new HashMap<>();
        args.put("screen", "DYRNTribeMoments.TribeScreen");
        args.put("extra", extra);
        // A call without a screen is refused; one with a screen opens the container.
        assertEquals(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND + " screen", rn(new HashMap<>()));
        assertEquals("ok", rn(args));
        // Waits up to 2000 ms for the activity start that the bridge call triggered and returns
        // its Intent, whose component must name DYReactActivity.
        Intent next = LaunchSteps.awaitStarted(2000);
        assertEquals(DYReactActivity.class.getName(), next.getComponent().getClassName());
        // The extra map is flattened into the REACT_BUNDLE bundle, so gid sits beside screen and
        // not under a nested "extra" key.
        Bundle props = next.getBundleExtra("REACT_BUNDLE");
        assertEquals("DYRNTribeMoments.TribeScreen", props.getString("screen"));
        assertEquals("g-1", props.getString("gid"));

        // The container asks the host for the page's bundle: the base and the page bundle are downloaded from the
        // update answer's addresses, loaded, and the page starts: the app's JS entry with the screen and its props.
        DYReactActivity page = Robolectric.buildActivity(DYReactActivity.class, next).setup().get();
        // Looks up the page bundle's info by its name; the update answer's latest config for it is
        // versionCode 2.
        DYBundleInfo moments = info(manager, DYBundle.getOrCreate("dyzb.rn.android.tribemoments"));
        assertEquals(2, moments.latestConfig.versionCode);
        // Polls up to 10000 ms for the delegate's ReactRootView; the state and props checks below
        // run only once it exists.
        assertTrue(AppHarness.waitFor(() -> DYReactDelegate.getReactView(page.reactDelegate) != null, 10000));
        ReactRootView view = DYReactDelegate.getReactView(page.reactDelegate);
        assertEquals(DYBundleState.Loaded, moments.state);
        // The root view runs the activity's main component, and its app properties carry the same
        // screen and gid the Intent held.
        assertEquals(page.getMainComponentName(), view.getJSModuleName());
        assertEquals("DYRNTribeMoments.TribeScreen", view.getAppProperties().getString("screen"));
        assertEquals("g-1", view.getAppProperties().getString("gid"));
        // The page is still open: loading the bundles did not end the activity.
        assertFalse(page.isFinishing());
    }

    /** An on-demand load of several bundles goes through all of them: the update answer lists neither, and both fail, not only the first. */
    @Test
    public void bundleWithoutInfoDoesNotHoldBackTheNext() {
        AppHarness.onDevice();
        LaunchSteps.passPermissionStep();
        // Same start-up as the first test, so the check has classified the base bundle before
        // on-demand loading is tried.
        assertTrue("rn_init ran", AppHarness.waitFor(() -> DYReactApplication.instance != null && DYReactApplication.instance.config != null, 20000));
        BundleManager manager = DYReactApplication.getInstance().getReactHost().bundleManager;
        assertTrue("bundle check answered", AppHarness.waitFor(() -> manager.configLoaded
                && manager.bundleInfos.get(DYBundle.TRIBE_BASE) != null && manager.bundleInfos.get(DYBundle.TRIBE_BASE).state != DYBundleState.None, 20000));
        DYBundle first = DYBundle.getOrCreate("dyzb.rn.android.unlistedone");
        DYBundle second = DYBundle.getOrCreate("dyzb.rn.android.unlistedtwo");
        // The list is filled on the manager's queue and read on the test thread, hence a
        // CopyOnWriteArrayList and an AtomicBoolean flag that waitFor polls.
        List<DYBundle> left = new CopyOnWriteArrayList<>();
        AtomicBoolean ran = new AtomicBoolean();
        // The copy of pendingBundles is taken in the same queued task, right after
        // loadBundlesOnDemand returns.
        manager.runOnQueue(() -> {
            manager.loadBundlesOnDemand(Arrays.asList(first, second));
            left.addAll(manager.pendingBundles);
            ran.set(true);
        });
        assertTrue(AppHarness.waitFor(ran::get, 5000));
        // The left list is the failure message, so a failing run shows which bundles were still
        // pending.
        assertFalse(left.toString(), left.contains(first) || left.contains(second));
    }
}
