/*
 * Keeps the metadata of the last downloaded patch in a private SharedPreferences file and fixes
 * where the patch archive and its directory live on external storage. savePatch stores the running
 * app's version code next to the patch fields, and the getters read them back with defaults. The
 * stored version code marks the cache as valid, with zero meaning nothing is saved. clean clears
 * the preferences, deletes the patch directory and deletes a "compose" folder under the app's
 * private "lib" directory.
 */
package com.evmeto.lib.huskar.core.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;

import java.io.File;

public class LocalPatchCache {

    /**
     * The archive sits inside the directory of the next constant, so deleting that directory in
     * clean also removes patch.zip; both paths are computed once, when the class loads.
     */
    public static final String PATCH_LOCAL_PATH = DYFileUtils.getExternalSubDir(File.separator + "douyu" + File.separator + "huskar" + File.separator + DYAppUtils.getPackageName2() + File.separator + "patch.zip").getAbsolutePath();
    public static final String PATCH_LOCAL_DEX_PATH = DYFileUtils.getExternalSubDir(File.separator + "douyu" + File.separator + "huskar" + File.separator + DYAppUtils.getPackageName2()).getAbsolutePath();

    public static final String HUSKAR_KEY = "huskar_key";
    public static final String HUSKAR_VERSIONCODE_KEY = "huskar_versioncode_key";
    public static final String HUSKAR_PATCH_VERSION_KEY = "huskar_patch_version_key";
    public static final String HUSKAR_MD5_KEY = "huskar_md5_key";
    public static final String HUSKAR_NAME_KEY = "huskar_name_key";
    public static final String HUSKAR_TYPE_KEY = "huskar_type_key";


    public static void clean(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // apply writes in the background, so the cleared values take effect in memory at once
        // while the disk write finishes later.
        sp.edit().clear().apply();
        DYFileUtils.deleteDir(new File(PATCH_LOCAL_DEX_PATH).getPath());
        DYFileUtils.deleteDir(new File(context.getDir("lib", Context.MODE_PRIVATE), "compose").getPath());
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(HUSKAR_KEY,
                Context.MODE_PRIVATE);
    }

    public static void savePatch(Context context, Patch patch) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Recording the running build's version code lets a loader tell whether the cached patch
        // was made for another app version.
        editor.putInt(HUSKAR_VERSIONCODE_KEY, DYAppUtils.getVersionCode()).
                putString(HUSKAR_PATCH_VERSION_KEY, patch.getPatchVersion()).
                putString(HUSKAR_NAME_KEY, patch.getName()).
                putString(HUSKAR_MD5_KEY, patch.getMd5()).
                putInt(HUSKAR_TYPE_KEY, patch.getType()).
                apply();
    }

    public static int getVersionCode(Context context) {
        return getSharedPreferences(context).getInt(HUSKAR_VERSIONCODE_KEY, 0);
    }

    public static String getPatchVersion(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // A zero version code means no patch was saved or the cache was cleared, so "0" is
        // returned; if the version code is set but no patch version was stored, the result is
        // null.
        if (sp.getInt(HUSKAR_VERSIONCODE_KEY, 0) != 0) {
            return sp.getString(HUSKAR_PATCH_VERSION_KEY, null);
        } else {
            return "0";
        }
    }

    public static String getMD5(Context context) {
        return getSharedPreferences(context).getString(HUSKAR_MD5_KEY, "");
    }

    public static String getName(Context context) {
        return getSharedPreferences(context).getString(HUSKAR_NAME_KEY, "");
    }

    public static int getType(Context context) {
        return getSharedPreferences(context).getInt(HUSKAR_TYPE_KEY, 0);
    }
}
