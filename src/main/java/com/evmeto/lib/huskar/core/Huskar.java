/*
 * Entry point that starts patch loading on a background PatchExecutor thread and exposes the
 * patches it has processed. In a debug build, loading runs only when the "huskar_switch" flag in
 * the "DebugSp" preferences is true. Otherwise it always runs. init returns before any patch is
 * loaded.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public class Huskar {

    public static final String HUSKAR_SWITCH = "huskar_switch";
    public static final String KEY_SP_DEUG = "DebugSp";
    public static PatchRedirect patch$Redirect;

    public static void init(Context context, PatchLoadCallback listener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SP_DEUG, Context.MODE_PRIVATE);
        boolean enableHuskar = sharedPreferences.getBoolean(HUSKAR_SWITCH, false);
        if (!DYEnvConfig.isDebug || enableHuskar) {
            PatchExecutor patchExecutor = new PatchExecutor(context, new PatchManipulateImp(), listener);
            patchExecutor.start();
        }

    }

    /**
     * 获取所有的补丁包
     */
    public static List<Patch> getPatchCache() {
        // Returns the shared static list itself, which the executor thread appends to, not a
        // snapshot.
        return PatchCache.patches;
    }
}
