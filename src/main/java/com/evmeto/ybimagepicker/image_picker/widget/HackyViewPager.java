/*
 * A ViewPager whose paging can be switched off through setSlide, and whose touch interception
 * turns the IllegalArgumentException and ArrayIndexOutOfBoundsException the base class may throw
 * into a plain false. Both touch methods first consult PatchProxy and return its result when
 * isSupport is set.
 */
package com.evmeto.ybimagepicker.image_picker.widget;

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
     * Read on every touch event; when false both touch methods return false, so the pager neither
     * takes gestures from its children nor scrolls.
     */
    public boolean slideEnabled = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 1855, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // When disabled this returns slideEnabled itself, which is false at that point.
            return slideEnabled ? super.onInterceptTouchEvent(ev) : slideEnabled;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 1854, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // Short-circuit: with slideEnabled false the base handler is never called, so no drag
            // is ever started.
            return slideEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 設置是不是可以滑動
     *
     * @param slideEnabled
     */
    public void setSlide(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }


}
