package cn.dalroro.university.p02;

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
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        AppInitManager.getInstance().startFirstStage();
        AppHarness.waitFor(() -> OkHttpClientProvider.instance.client != null, 5000);
    }
}
