/*
 * Orders SVGAItem entries so that higher affectPriority values come first, equal priorities fall
 * back to the earlier insertTime, and null items sort after all non-null ones.
 */
package com.evmeto.lib.svga.util;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Comparator;

public class SVGAComparator implements Comparator<SVGAItem> {
    public static PatchRedirect patch$Redirect;

    @Override
    public int compare(SVGAItem o1, SVGAItem o2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, patch$Redirect, false, 7374, new Class[]{SVGAItem.class, SVGAItem.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        } else if (o1 == null || o2 == null) {
            return o1 == null && o2 == null ? 0 : (o1 == null ? 1 : -1);
        } else {
            // PlayingAffect (10) against OtherAffect (7) gives 7 - 10 = -3, so the PlayingAffect
            // item sorts first.
            int priority = o2.affectPriority.getPriority() - o1.affectPriority.getPriority();
            if (priority != 0) return priority;
            return (int) (o1.insertTime - o2.insertTime);
        }
    }
}
