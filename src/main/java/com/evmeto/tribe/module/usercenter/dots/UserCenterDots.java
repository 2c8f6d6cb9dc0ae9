/*
 * Reports share-choice tracking events. Each method fills a DotExt with the chosen ev value and a
 * fixed tid, then sends it through DYPointManager under a page-specific event name.
 */
package com.evmeto.tribe.module.usercenter.dots;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class UserCenterDots {
    public static PatchRedirect patchRedirect;

    public static void reportTalentShareChoice(String ev){
        // When PatchProxy.proxy reports isSupport, the method returns without tracking anything.
        if (PatchProxy.proxy(new Object[]{ev}, null, patchRedirect, true, 3278, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        dot.putExt("ev", ev);
        dot.putExt("tid","talent_page");
        DYPointManager.getInstance().trackEventWithExt("talent_page.choose.choose_share", dot);
    }

    public static void reportMallShareChoice(String ev){
        if (PatchProxy.proxy(new Object[]{ev}, null, patchRedirect, true, 3279, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same steps as the talent report, with a different tid and event name.
        DotExt dot = DotExt.obtain();
        dot.putExt("ev", ev);
        dot.putExt("tid","mall_page");
        DYPointManager.getInstance().trackEventWithExt("mall_page.choose.choose_share", dot);
    }
}
