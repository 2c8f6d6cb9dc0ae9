/*
 * Runs the same launch flow as TribeLauncherActivity, adding only its own patchRedirect field.
 */
package cn.dalroro.university.lib.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 开屏仅跳转页面
 */

public class TribeSplashLauncherActivity extends TribeLauncherActivity {
    public static PatchRedirect patchRedirect;
}
