/*
 * Exercises SDK parts that start with the app: the point manager sending a dot that the backend
 * records, the device UUID, the hotfix redirect on DYNetTime, and three OAID suppliers facing an
 * id service they cannot bind. The redirect test sets a static field and clears it in finally, so
 * later calls run the real methods. assertEachSupplierFails runs each supplier against a given
 * Context and requires onFail; onSuccess fails the test.
 */
package cn.dalroro.university.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;
import com.evmeto.lib.identify.supplier.lenovo.LenovoIdSupplier;
import com.evmeto.lib.identify.supplier.oppo.OppoOpenIdSupplier;
import com.evmeto.lib.identify.supplier.samsung.SamsungIdSupplier;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.net.DYNetTime;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Analytics dots reach the backend; device id; hotfix redirects (PatchProxy). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void dotIsUploadedAndRecorded() {
        // Runs the app's start stages, so the point manager is set up before a dot is tracked.
        AppStart.initStages();
        assertTrue("PointManagerAppInit ran", DYPointManager.initialized);
        // The dot record count taken before tracking; the wait below compares against it, so
        // earlier dots do not count.
        int before = AppStart.records("dot");
        DYPointManager.getInstance().trackDot("test.click.btn", DotExt.obtain().putExt("k", "v"));
        // Polls up to 8000 ms for the backend to record at least one more dot.
        assertTrue(AppHarness.waitFor(() -> AppStart.records("dot") > before, 8000));
        // the device id the dots carry stays the same
        String id = DYUUIDUtils.getUUID();
        assertFalse(id == null || id.isEmpty());
        // A second call must return the same id.
        assertEquals(id, DYUUIDUtils.getUUID());
    }

    @Test
    public void patchRedirectTakesOverTheMethod() {
        // the hotfix loader sets a redirect into a class's patch field; PatchProxy asks it first
        DYNetTime.patchRedirect = new PatchRedirect() {
            @Override
            public Object accessDispatch(String methodName, Object[] paramArgs) {
                return 42L;
            }

            @Override
            public boolean isSupport(String methodName, Object[] paramArgs) {
                return "::true:4100".equals(methodName); // getServerTimeSeconds only
            }
        };
        try {
            // 42 comes from accessDispatch, not from the clock.
            assertEquals(42L, DYNetTime.getServerTimeSeconds());
            // a method the patch does not support runs its own body
            assertEquals(7L, DYNetTime.parseTimeValue("6.2"));
        } finally {
            DYNetTime.patchRedirect = null;
        }
        // With the redirect cleared, the real server time in seconds is far above 42.
        assertTrue(DYNetTime.getServerTimeSeconds() > 42L);
    }

    /** On a device whose id service is missing, the OAID suppliers that bind to it answer onFail. */
    @Test
    public void idSupplierWithoutItsServiceReportsFailure() {
        ShadowApplication app = shadowOf(AppHarness.app());
        // Marking the bind targets unbindable makes bindService fail, as on a device without these
        // services.
        app.declareComponentUnbindable(new ComponentName(LenovoIdSupplier.PACKAGE_NAME, LenovoIdSupplier.SERVICE_CLASS_NAME));
        app.declareComponentUnbindable(new ComponentName(SamsungIdSupplier.servicePackage, SamsungIdSupplier.serviceClassName));
        // OppoOpenIdSupplier binds by action, so its action is made unbindable rather than a
        // component.
        app.declareActionUnbindable("action.com.heytap.openid.OPEN_ID_SERVICE");
        assertEachSupplierFails(AppHarness.app());
    }

    /** Where the system refuses the bind with a SecurityException, the suppliers that bind answer onFail too. */
    @Test
    public void idSupplierWhoseBindThrowsReportsFailure() {
        // A wrapper whose bindService always throws, whatever intent is passed.
        Context refusing = new ContextWrapper(AppHarness.app()) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                throw new SecurityException("Not allowed to bind to service " + service);
            }
        };
        assertEachSupplierFails(refusing);
    }

    private static void assertEachSupplierFails(Context context) {
        for (IdSupplier supplier : new IdSupplier[]{new LenovoIdSupplier(), new SamsungIdSupplier(), new OppoOpenIdSupplier()}) {
            // A new holder for each supplier, so one supplier's error cannot pass the check for
            // the next.
            final String[] error = new String[1];
            supplier.fetchId(context, new IdSupplierCallback() {
                @Override
                public void onSuccess(String id) {
                    fail(id);
                }

                @Override
                public void onFail(String err) {
                    error[0] = err;
                }
            });
            // The check runs right after fetchId returns, so onFail must arrive within that call;
            // a later callback would leave the holder null.
            assertNotNull(supplier.getClass().getSimpleName(), error[0]);
        }
    }
}
