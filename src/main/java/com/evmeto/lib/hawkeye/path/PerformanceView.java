/*
 * A FrameLayout that records, at most once per instance, when its first dispatchDraw finishes for
 * the Activity stored as its tag. It does this by calling setDrawTime on that Activity's entry in
 * the path data manager's map.
 */
package com.evmeto.lib.hawkeye.path;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * used for get the time when framework finish drawing the first screen of a page(use activity.getWindow.getDecorView.getRootView.setTag(this))
 */
public class PerformanceView extends FrameLayout {

    public static PatchRedirect patch$Redirect;
    /**
     * Stays true through any draws made before an Activity tag is set, so the first draw after
     * tagging is the one recorded.
     */
    public boolean first = true;

    public PerformanceView(@NonNull Context context) {
        super(context);
    }

    public PerformanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patch$Redirect, false, 8717, new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        // Children are drawn before the time is taken, so the recorded time falls after this
        // frame's drawing.
        super.dispatchDraw(canvas);
        // 只记录首次drawTime
        if (getTag() != null && getTag() instanceof Activity && first) {
            // The flag is cleared even when the map has no PathData for the Activity, so a
            // late-added entry never gets a draw time from this view.
            first = false;
            Activity activity = (Activity) getTag();
            PathData info = Hawkeye.getInstance().getPathDataManager().getMap().get(activity);
            if (info != null) {
                info.setDrawTime();
            }
        }
    }
}
