/*
 * Opens the location picker through its router provider and feeds it a location fix, expecting the
 * backend's nearby places to be listed. A bare FragmentActivity opens the picker, and the next
 * started activity is built and checked to be LocationActivity. `LocationClient.dispatch` then
 * pushes a BDLocation to the picker. The test passes once a known place name shows on screen.
 */
package cn.dalroro.university.publish;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.publish.location.LocationActivity;
import cn.dalroro.university.publish.provider.IPublishLocationProvider;
import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.AppSession;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** (Unreached) The location picker opened through its provider lists the places the backend finds near the fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void pickerListsNearbyPlaces() {
        AppSession.started();
        // Both location permissions are granted before the picker opens.
        shadowOf(AppHarness.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity publish = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DYRouter.getInstance().navigation(IPublishLocationProvider.class).openLocationPicker(publish);
        Activity screen = AppHarness.startNext();
        assertTrue(String.valueOf(screen), screen instanceof LocationActivity);
        // The screen is given a short settle so it is ready to receive the dispatched fix.
        AppHarness.settle(300);
                // the location SDK reports a fix near the West Lake campus
        LocationClient.dispatch(new BDLocation(161, 30.2590, 120.1300, "浙江", "杭州", "179", "西湖区", "北山街", "浙江省杭州市西湖区北山街"));
        // The place list comes from a backend call, so the test polls for up to 5 s.
        boolean listed = AppHarness.waitFor(() -> AppHarness.screenTexts(screen).contains("临湖大学图书馆"), 5000);
        // The screen texts are printed before the assertion, so a failing run shows what was
        // listed instead.
        System.out.println("location screen: " + AppHarness.screenTexts(screen));
        assertTrue(listed);
    }
}
