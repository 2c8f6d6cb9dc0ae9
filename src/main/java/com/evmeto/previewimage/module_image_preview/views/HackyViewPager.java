/*
 * A ViewPager whose paging can be switched off and which swallows certain exceptions thrown by the
 * base touch handling. Both touch overrides first defer to PatchProxy. They then return false when
 * swipeEnabled is false, without calling into ViewPager at all.
 */
package com.evmeto.previewimage.module_image_preview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class HackyViewPager extends ViewPager {

    public static PatchRedirect patchRedirect;
    /**
     * When false, the short-circuit in both touch methods skips ViewPager entirely, so the pager
     * neither intercepts nor scrolls; it defaults to true.
     */
    public boolean swipeEnabled = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 2596, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }

        // ViewPager may throw on some touch sequences; ignore those events
        try {
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 2595, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }

        // Only IllegalArgumentException is caught here, unlike the interception path; the event is
        // then reported as unhandled.
        try {
            return swipeEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

}
