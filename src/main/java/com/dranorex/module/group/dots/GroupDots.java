/*
 * Sends one tracking event, group-page.event.group-out, for a room id: a DotExt carries the id as
 * oid plus fixed ea, ot and ec values, and DYPointManager tracks it.
 */
package com.dranorex.module.group.dots;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class GroupDots {
    public static PatchRedirect patchRedirect;

    public static void reportGroupOut(String roomId) {
        // When the patch proxy reports support, the method returns and no event is sent.
        if (PatchProxy.proxy(new Object[]{roomId}, null, patchRedirect, true, 2114, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("oid", roomId);
        obtain.putExt("ea", "group-out");
        obtain.putExt("ot", "group");
        obtain.putExt("ec", "group");
        DYPointManager.getInstance().trackEventWithExt("group-page.event.group-out", obtain);
    }
}
