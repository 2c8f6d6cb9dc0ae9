/*
 * Reports three analytics events for the publish flow, all built the same way. Each takes a fresh
 * DotExt, puts an "ea" action value and an "ec" value of "publish", then sends it through
 * DYPointManager under the event name "publish".
 */
package com.evmeto.tribe.module.publish.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class PublishDots {
    public static PatchRedirect patchRedirect;

    /**
     * Sends the publish-expose action; like the other two methods, it returns without sending
     * anything when the PatchProxy check reports isSupport.
     */
    public static void trackExpose() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 7708, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        dot.putExt("ea", "publish-expose");
        dot.putExt("ec", "publish");
        DYPointManager.getInstance().trackEventWithExt("publish", dot);
    }

    public static void trackClickLocation() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 7709, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        dot.putExt("ea", "publish-clicklocation");
        dot.putExt("ec", "publish");
        DYPointManager.getInstance().trackEventWithExt("publish", dot);
    }

    /**
     * Sends the publish-clickok action; only the ea value sets it apart from the two methods
     * above.
     */
    public static void trackClickOk() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 7710, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        dot.putExt("ea", "publish-clickok");
        dot.putExt("ec", "publish");
        DYPointManager.getInstance().trackEventWithExt("publish", dot);
    }
}
