/*
 * Records a group-out tracking event for one group id through DYPointManager, with the id as oid
 * plus fixed ea, ot and ec extras. RnCircleActivity sends it from onDestroy.
 */
package com.dalroro.tribe.group.circle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class CircleDots {
    public static PatchRedirect patchRedirect;

    public static void reportGroupOut(String oid) {
        if (PatchProxy.proxy(new Object[]{oid}, null, patchRedirect, true, 4513, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A DotExt is obtained fresh, filled, and passed once to trackEventWithExt.
        DotExt obtain = DotExt.obtain();
        obtain.putExt("oid", oid);
        obtain.putExt("ea", "group-out");
        obtain.putExt("ot", "group");
        obtain.putExt("ec", "group");
        DYPointManager.getInstance().trackEventWithExt("group-page.event.group-out", obtain);
    }
}
