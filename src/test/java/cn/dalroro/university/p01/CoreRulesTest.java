package cn.dalroro.university.p01;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.sdk.net.interceptor.RequestInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import cn.dalroro.university.lib.launch.LauncherPresenter;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the core libraries (P01) that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void kvStoresKeepValuesPerName() {
        DYKV.get("q1_a").putString("k", "va");
        DYKV.get("q1_a").putInt("n", 7);
        DYKV.get("q1_b").putString("k", "vb");
        assertEquals("va", DYKV.get("q1_a").getString("k", null));
        assertEquals("vb", DYKV.get("q1_b").getString("k", null));
        assertEquals(7, DYKV.get("q1_a").getInt("n", 0));
        assertEquals(0, DYKV.get("q1_b").getInt("n", 0));
        assertFalse(DYKV.getDefault().getBoolean("q1_missing", false));
        // kept in the app's storage, not only in memory
        String saved = AppHarness.app().getSharedPreferences("dykv_q1_a", Context.MODE_PRIVATE).getString("k", null);
        assertEquals("va", saved);
    }

    @Test
    public void numberParsingIsLenient() {
        assertEquals(12, DYNumberUtils.parseInt(" 12 "));
        assertEquals(12, DYNumberUtils.parseInt("12.9"));
        assertEquals(0, DYNumberUtils.parseInt("7a3f"));
        assertEquals(5, DYNumberUtils.parseInt(null, 5));
        assertEquals(9999999999L, DYNumberUtils.parseLong("9999999999"));
        assertEquals(3, DYNumberUtils.parseNumber("3"));
        assertTrue(DYNumberUtils.isNumber("-1.5"));
        assertFalse(DYNumberUtils.isNumber("1f"));
        assertFalse(DYNumberUtils.isNumeric("1.5"));
    }

    @Test
    public void signatureIsOverSortedParams() {
        MakeUrlClient c = MakeUrlClient.getInstance();
        String a = c.makeAuth(null, "v1/x?", new String[]{"b", "a"}, new String[]{"2", "1"}, null, null, 1, 1);
        String b = c.makeAuth(null, "v1/x?", new String[]{"a", "b"}, new String[]{"1", "2"}, null, null, 1, 1);
        assertEquals(a, b);
        assertEquals(32, a.length());
        assertNotEquals(a, c.makeAuth(null, "v1/x?", new String[]{"a", "b"}, new String[]{"1", "3"}, null, null, 1, 1));
        assertNotEquals(a, c.makeAuth(null, "v1/y?", new String[]{"a", "b"}, new String[]{"1", "2"}, null, null, 1, 1));
        // form parameters are signed too
        assertNotEquals(a, c.makeAuth(null, "v1/x?", new String[]{"a", "b"}, new String[]{"1", "2"}, new String[]{"f"}, new String[]{"1"}, 1, 1));
        // the network SDK signs with the request time: another time, another auth
        Map<String, String> p1 = new HashMap<>();
        p1.put("a", "1");
        Map<String, String> p2 = new HashMap<>(p1);
        assertNotEquals(RequestInterceptor.signUrl(null, "v1/x?", p1, null, "100"),
                RequestInterceptor.signUrl(null, "v1/x?", p2, null, "101"));
        assertEquals("100", p1.get("time"));
    }

    @Test
    public void storageRequestCodeAsksForStorage() {
        assertArrayEquals(DYPermissionUtils.STORAGE_PERMISSIONS, DYPermissionUtils.getPermissionsForRequestCode(22));
        assertNull(DYPermissionUtils.getPermissionsForRequestCode(17));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherPresenter presenter = new LauncherPresenter();
        assertFalse(presenter.hasStoragePermission(activity));
        assertFalse(DYPermissionUtils.requestPermissionsIfNeeded(activity, 22));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        assertArrayEquals(DYPermissionUtils.STORAGE_PERMISSIONS, request.requestedPermissions);
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        assertTrue(presenter.hasStoragePermission(activity));
        assertTrue(DYPermissionUtils.requestPermissionsIfNeeded(activity, 22));
    }
}
