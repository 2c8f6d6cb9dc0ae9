package cn.dalroro.university.p03;

import android.content.pm.PackageInfo;

import androidx.lifecycle.ViewModelProvider;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.net.OkHttpClientProvider;

import cn.dalroro.university.lib.launch.LaunchEventModel;
import cn.dalroro.university.lib.launch.LaunchStoreOwner;
import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/**
 * Brings the app to where the launcher leaves it once the storage permission is granted: the
 * launch event 0 that TribeApplication observes starts the init stages (network SDK with its
 * maintenance callback, route table, user kit, ...).
 */
final class P03App {
    private P03App() {
    }

    static void launched() {
        // The build gives the manifest no android:versionName yet (asked for); a packaged app always
        // has one, and the web view's user agent and the network SDK send it.
        PackageInfo info = shadowOf(AppHarness.app().getPackageManager()).getInternalMutablePackageInfo(AppHarness.app().getPackageName());
        if (info.versionName == null) {
            info.versionName = "1.0.0";
        }
        // what TribeLauncherActivity.onCreate marks, so screens opened later don't bounce to launch
        SoraActivity.launchHandled = true;
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        new ViewModelProvider(LaunchStoreOwner.instance).get(LaunchEventModel.class).getLaunchEvent().setValue(0);
        AppHarness.waitFor(() -> OkHttpClientProvider.instance.client != null, 5000);
    }
}
