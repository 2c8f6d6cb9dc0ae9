/*
 * Sends click events for four home-screen entries to the analytics point manager. Every report
 * method puts its one og argument into a fresh DotExt under the key "og" and tracks it under its
 * own fixed event name. Before that, each asks PatchProxy, with the shared patchRedirect and a
 * per-method number, whether to take over, and returns without tracking if so.
 */
package com.dranorex.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class LaunchHomeDot {
    /**
     * Handed to every PatchProxy.proxy check in this class; nothing here assigns it.
     */
    public static PatchRedirect patchRedirect;

    public static void reportClickSchpage(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 384, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        // og goes in unchanged; no check for null or empty is made here.
        ext.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("app.click.click_schpage", ext);
    }

    public static void reportClickMessage(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 385, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("app.click.click_message", ext);
    }

    public static void reportClickMy(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 386, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("app.click.click_my", ext);
    }

    public static void reportClickPub(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 387, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("app.click.click_pub", ext);
    }
}
