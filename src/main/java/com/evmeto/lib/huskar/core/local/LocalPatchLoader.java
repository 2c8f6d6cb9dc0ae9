/*
 * Rebuilds a Patch from cached metadata, but only when the cache was written by the same app build
 * and the archive file exists. Otherwise it logs a reason, reports a failed fetch and returns
 * null. Each path calls onPatchFetched once, with false as its second argument where the network
 * loader passes true.
 */
package com.evmeto.lib.huskar.core.local;

import android.content.Context;

import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoader;
import com.evmeto.lib.utils.DYAppUtils;

import java.io.File;

public class LocalPatchLoader implements PatchLoader {


    @Override
    public Patch load(Context context, PatchLoadCallback callback) {

        int cacheVersionCode = LocalPatchCache.getVersionCode(context);
        File file = new File(LocalPatchCache.PATCH_LOCAL_PATH);
        // For example, a cached version code of 120 with a running version of 121 triggers clean,
        // which wipes the metadata and the patch files, so the patch is not reused after an app
        // update.
        if (cacheVersionCode == 0 || cacheVersionCode != DYAppUtils.getVersionCode()) {
            LocalPatchCache.clean(context);
            String log = "patch is not to apply ,versionCode is " + cacheVersionCode;
            callback.logNotify(log, "line 27");
            callback.onPatchFetched(false, false, null);
            return null;
        }

        if (!file.exists()) {
            String log = "patch file in local is not exists";
            callback.logNotify(log, "line 32");
            callback.onPatchFetched(false, false, null);
            return null;
        } else {
            // Metadata is copied from preferences as stored; the MD5 is passed along with the
            // patch.
            Patch patch = new Patch();
            patch.setPatchVersion(LocalPatchCache.getPatchVersion(context));
            patch.setMd5(LocalPatchCache.getMD5(context));
            patch.setName(LocalPatchCache.getName(context));
            patch.setType(LocalPatchCache.getType(context));
            callback.onPatchFetched(true, false, patch);
            return patch;

        }
    }
}
