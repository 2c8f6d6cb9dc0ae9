/*
 * Keeps the inherited loading animation moving by asking for a redraw 100 ms after each draw, so
 * the view repaints itself about ten times a second while shown.
 */
package com.evmeto.lib.gartania;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * @name 加载时的动画
 */
public class LoadingView extends InitLoadingView {
    public static PatchRedirect patchRedirect;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // When PatchProxy reports isSupport, both the draw and the delayed redraw are skipped,
        // which also ends the repeating loop.
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 6561, new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onDraw(canvas);
        //自动更新
        this.postInvalidateDelayed(100);

    }
}
