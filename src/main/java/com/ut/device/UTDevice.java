/*
 * Static entry points for device ids. getAid and getAidAsync first obtain the utdid through
 * getUtdid, then hand the app key, channel and that utdid to the object that com.ta.utdid2.a.a_2.a
 * returns for the context.
 */
package com.ut.device;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class UTDevice {
    public static PatchRedirect patch$Redirect;

    public static String getAid(String appKey, String appChannel, Context ctx) {
        return com.ta.utdid2.a.a_2.a(ctx).a(appKey, appChannel, getUtdid(ctx));
    }

    public static void getAidAsync(String appKey, String appChannel, Context ctx, AidCallback callback) {
        com.ta.utdid2.a.a_2.a(ctx).a(appKey, appChannel, getUtdid(ctx), callback);
    }

    public static String getUtdid(Context ctx) {
        // Fully qualified because the simple name UTDevice here means this class.
        return com.ta.utdid2.device.UTDevice.getUtdid(ctx);
    }
}
