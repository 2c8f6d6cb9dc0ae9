/*
 * Tags a dot's extension with A/B test fields. applyAbTestExt scans the configs held by
 * DotABTestManager for a TestDot with the same tid whose ea and ec fit the dot, then writes that
 * config's xid and xvar into the extension and returns it.
 */
package com.evmeto.sdk.dot2.utils;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.DotABTestManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.dot2.bean.DotABTestBean;

public class DotUtils {
    public static PatchRedirect patch$Redirect;

    /**
     * 将匹配的ABTest信息写入打点扩展
     */
    public static DotExt applyAbTestExt(String tid, DotExt dotExt){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tid, dotExt}, null, patch$Redirect, true, 3085, new Class[]{String.class, DotExt.class}, DotExt.class);
        if (result.isSupport) {
            return (DotExt) result.result;
        }
        // A null extension returns null, and a missing config list returns the extension
        // untouched.
        if(dotExt == null){
            return null;
        }
        if(DotABTestManager.getInstance().getConfigList() == null){
            return dotExt;
        }
        // The first match in config order wins and returns at once, so later configs are never
        // checked.
        for(DotABTestBean dotABTestBean: DotABTestManager.getInstance().getConfigList()){
            if(dotABTestBean.dots != null){
                for(DotABTestBean.TestDot testDot: dotABTestBean.dots){
                    if(TextUtils.equals(tid,testDot.tid)){
                        String eventAction = dotExt.getExt().get("ea");
                        String eventCategory = dotExt.getExt().get("ec");
                        // This matches when the dot carries neither ea nor ec, or when both equal
                        // the TestDot's values, with null counting as equal to null. Example: a
                        // TestDot with ea "a" and ec "c" matches an extension with ea "a" and ec
                        // "c", and also one with neither, but not one holding only ea "a".
                        if((TextUtils.isEmpty(eventAction) && TextUtils.isEmpty(eventCategory)) ||
                                (TextUtils.equals(eventAction,testDot.ea) && TextUtils.equals(eventCategory,testDot.ec))){
                            dotExt.putExt("xid",dotABTestBean.xid);
                            dotExt.putExt("xvar",dotABTestBean.xvar);
                            return dotExt;
                        }
                    }
                }
            }
        }
        // When no TestDot matches, the extension comes back without xid or xvar added.
        return dotExt;
    }
}
