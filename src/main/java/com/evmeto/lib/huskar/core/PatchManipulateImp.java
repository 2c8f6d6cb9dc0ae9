/*
 * Default PatchManipulate. It fetches by delegating to a new PatchLoaderProxy for the given source
 * type, and verifies a patch by comparing the MD5 of the archive at PATCH_LOCAL_PATH with the
 * patch's md5.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.utils.DYMD5Utils;

import java.io.File;

/**
 * 对补丁的一些操作，主要包括拉取，检查md5
 */
public class PatchManipulateImp implements PatchManipulate {

    public static PatchRedirect patch$Redirect;

    @Override
    public Patch fetchPatchList(Context context, PatchLoadCallback patchLoadFailCallback, int type) {
        PatchLoaderProxy patchLoaderProxy = new PatchLoaderProxy(type);
        return patchLoaderProxy.load(context, patchLoadFailCallback);
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        //在此简单的校验MD5，mock数据不校验
        if (patch.isMock()) {
            return true;
        } else {
            // Mock patches pass without a file. Otherwise a missing archive fails, and the hash
            // check is exact string equality, so letter case must match.
            File file = new File(LocalPatchCache.PATCH_LOCAL_PATH);
            if (file.exists()) {
                String md5 = DYMD5Utils.fileMd5(file);
                return md5.equals(patch.getMd5());
            } else {
                return false;
            }
        }
    }

}
