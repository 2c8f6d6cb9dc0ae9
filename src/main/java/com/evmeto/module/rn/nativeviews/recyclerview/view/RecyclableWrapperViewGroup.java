/*
 * Row container that takes the measured size of its first child and keeps that size after the
 * child is removed. Each added child gets a layout listener, and each removed child loses it. When
 * the child's height changes while the wrapper is attached, the listener asks both the wrapper and
 * its parent to lay out again. Every touch that reaches this view's own handler is consumed.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.nativeviews.recyclerview.adapter.RCTRecyclerViewAdapter;

public class RecyclableWrapperViewGroup extends ViewGroup {
    public static PatchRedirect patchRedirect;
    public RCTRecyclerViewAdapter adapter;
    /**
     * Last size taken from the first child; it is reused while the wrapper is empty, so a recycled
     * row keeps its previous size.
     */
    public int childHeight;
    public int childWidth;

    // Re-layouts this wrapper and its parent when a child's height changes
    public OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, patchRedirect, false, 3840, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            // Only height is compared, so width changes are ignored. For example, a child growing
            // from 100 to 140 pixels tall triggers both requests, and the parent's request lets
            // the list resize the row.
            if (oldBottom - oldTop != bottom - top && getParent() != null) {
                requestLayout();
                getParent().requestLayout();
            }
        }
    };

    public RecyclableWrapperViewGroup(Context context, RCTRecyclerViewAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    public RCTRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 3812, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Takes the first child's existing measured size instead of measuring the child here.
        if (getChildCount() > 0) {
            View childView = getChildAt(0);
            childWidth = childView.getMeasuredWidth();
            childHeight = childView.getMeasuredHeight();
            setMeasuredDimension(childWidth, childHeight);
        } else {
            setMeasuredDimension(childWidth, childHeight);
        }
    }

    @Override
    public void onViewAdded(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, patchRedirect, false, 3810, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewAdded(child);
        // Registered on add and removed in onViewRemoved, so a child moved to another wrapper does
        // not keep notifying this one.
        child.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onViewRemoved(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, patchRedirect, false, 3811, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewRemoved(child);
        child.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch that reaches this handler, so it does not go on to
        // views behind the wrapper.
        return true;
    }
}
