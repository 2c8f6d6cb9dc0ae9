package cn.dalroro.university.p02;

import android.content.pm.PackageInfo;

import com.dranorex.AppInitManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.sdk.net.OkHttpClientProvider;

import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's init stages the way the launcher does once the storage permission is granted
 * (AppInitManager waits for it), so the network SDK and the other init items are up.
 */
final class AppStart {
    private AppStart() {
    }

    static void initStages() {
        // The build gives the manifest no android:versionName yet (asked for); a packaged app always
        // has one, and the network SDK sends it in every request's appVersion header.
        PackageInfo info = shadowOf(AppHarness.app().getPackageManager()).getInternalMutablePackageInfo(AppHarness.app().getPackageName());
        if (info.versionName == null) {
            info.versionName = "1.0.0";
        }
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        AppInitManager.getInstance().startFirstStage();
        AppHarness.waitFor(() -> OkHttpClientProvider.instance.client != null, 5000);
    }

    /** How many uploads of a kind (dot, log, ...) the backend stand-in recorded. */
    static int records(String kind) {
        try (java.io.InputStream in = new java.net.URL(AppHarness.backend().url() + "/_stub/records?kind=" + kind).openStream()) {
            String body = new String(in.readAllBytes(), "UTF-8");
            return com.alibaba.fastjson.JSON.parseObject(body).getJSONObject("data").getIntValue("count");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
