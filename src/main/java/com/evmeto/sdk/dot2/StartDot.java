/*
 * Builds and sends three fixed system events, app start, app entry and location choice, each by
 * taking a pooled DotExt, filling its extra fields and passing it with an event code to
 * DYPointManager.trackEventWithExt.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 应用启动与定位相关打点
 */

public class StartDot {
    public static PatchRedirect patchRedirect;

    public static void trackAppStart() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3097, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        // el is fixed to system for this event.
        dot.putExt("el", "system");
        DYPointManager.getInstance().trackEventWithExt("app.start.start", dot);
    }

    public static void trackAppEntry(String before, String lx, String ly) {
        if (PatchProxy.proxy(new Object[]{before, lx, ly}, null, patchRedirect, true, 3098, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // before goes into kv1 as the value paired with k1 is_first; lx and ly carry the caller's
        // coordinates as strings, and tid is fixed to app.
        DotExt dot = DotExt.obtain();
        dot.putExt("el", "system");
        dot.putExt("k1", "is_first");
        dot.putExt("kv1", before);
        dot.putExt("lx", lx);
        dot.putExt("ly", ly);
        dot.putExt("tid", "app");
        DYPointManager.getInstance().trackEventWithExt("app.in.in", dot);
    }

    public static void trackLocationChoice(String place) {
        if (PatchProxy.proxy(new Object[]{place}, null, patchRedirect, true, 3099, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        // The chosen place is sent in field ev.
        dot.putExt("ev", place);
        DYPointManager.getInstance().trackEventWithExt("app.choose.choose_location_succ", dot);
    }

}
