/*
 * Extends the lazy-loading pager with a switch that blocks user swiping. While noScroll is true,
 * which is its initial value, both touch callbacks return false without reaching ViewPager, so
 * pages change only through setCurrentItem calls. Each override first calls PatchProxy.proxy and,
 * when the result reports isSupport, returns that result instead of running its own body.
 */
package com.evmeto.module.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class CustomerViewPager extends LazyViewPager {

    public static PatchRedirect patchRedirect;
    /**
     * Starts true, so a freshly created pager ignores swipes until setNoScroll(false) is called.
     */
    public boolean noScroll = true;

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 10113, new Class[]{MotionEvent.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        // Returning false leaves the touch unconsumed, so ViewPager never starts a drag from it
        // and the event goes back to the parent.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 10114, new Class[]{MotionEvent.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        // Returning false here means the pager never takes gestures away from its children, so
        // child views keep receiving them even on horizontal moves.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{x, y}, this, patchRedirect, false, 10112, new Class[]{int.class, int.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The boolean goes into the argument array as a Byte holding 1 or 0, next to the declared
        // boolean parameter type.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10115, new Class[]{int.class, boolean.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Takes effect from the next touch event; a drag already in progress is not cancelled here.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{i}, this, patchRedirect, false, 10116, new Class[]{int.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        super.setCurrentItem(i);
    }
}
