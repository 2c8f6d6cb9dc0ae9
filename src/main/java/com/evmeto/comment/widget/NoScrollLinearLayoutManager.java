/*
 * Linear layout manager whose scrolling in both directions can be switched off with one flag.
 * While the flag is on, it defers to LinearLayoutManager, which allows only the axis that matches
 * its orientation.
 */
package com.evmeto.comment.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Shared by both canScroll checks; it is true by default, so scrolling is allowed until
     * setScrollEnabled(false) is called.
     */
    public boolean scrollEnabled = true;

    public static PatchRedirect patchRedirect;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }


    /**
     * Enables or disables scrolling
     *
     * @param newState disable if false.
     */
    public void setScrollEnabled(boolean newState) {
        scrollEnabled = newState;
    }

    /**
     * @return True if vertical scrolling is enabled
     */
    @Override
    public boolean canScrollVertically() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6797, new Class[0], Boolean.TYPE);
        if(result.isSupport){
            return (Boolean) result.result;
        }


        // Both conditions must hold. A vertical manager with the flag on returns true, the same
        // manager with the flag off returns false, and a horizontal manager returns false either
        // way.
        return scrollEnabled && super.canScrollVertically();

    }

    /**
     * @return True if horizontal scrolling is enabled
     */
    @Override
    public boolean canScrollHorizontally() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6798, new Class[0], Boolean.TYPE);
        if(result.isSupport){
            return (Boolean) result.result;
        }

        // Mirrors the vertical check for the horizontal axis.
        return scrollEnabled && super.canScrollHorizontally();
    }

}
