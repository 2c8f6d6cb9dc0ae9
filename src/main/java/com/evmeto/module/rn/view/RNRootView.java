/*
 * FrameLayout that, after its children are drawn, tells the hosting DYReactActivity that its state
 * changed, skipping the first draw pass. The per-instance firstDraw flag is the only state it
 * keeps.
 */
package com.evmeto.module.rn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.DYReactActivity;

public class RNRootView extends FrameLayout {
    public static PatchRedirect patchRedirect;

    public RNRootView(@NonNull Context context) {
        super(context);
    }

    public RNRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RNRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cleared by the first draw that finds a DYReactActivity context; while the context is any
     * other type it stays true.
     */
    public boolean firstDraw=true;
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 3431, new Class[]{Canvas.class}, void.class).isSupport) {
            return;
        }
        super.dispatchDraw(canvas);
        // getContext() gives the context passed to the constructor, so this only matches when that
        // was the activity itself, not a wrapper around it.
        if (getContext()!=null &&getContext() instanceof DYReactActivity ) {
            if (firstDraw) {
                firstDraw = false;
                // The first pass returns without notifying; from the second pass on, every redraw
                // calls notifyStateChange.
                return;
            }
            ((DYReactActivity) getContext()).notifyStateChange();
        }


    }
}
