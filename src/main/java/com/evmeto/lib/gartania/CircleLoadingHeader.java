/*
 * Pull-to-refresh header for SmartRefreshLayout. While the user drags, onMoving turns and scales
 * the inner InitLoadingView by the pull fraction. Once the refresh animation starts, the spin
 * runnable invalidates that view about every 16 ms, so its time-based arc keeps moving. The
 * refreshing flag is shared by both paths: it blocks drag updates during a refresh and ends the
 * repost loop. onFinish, a change to the None state and detaching each clear it and remove the
 * pending runnable.
 */
package com.evmeto.lib.gartania;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Refresh header with a circular loading animation: the ring turns with the pull distance, and
 * keeps turning by itself while refreshing.
 */
public class CircleLoadingHeader extends FrameLayout implements RefreshHeader {
    public InitLoadingView loadingView;
    public boolean refreshing;

    /**
     * Reposts itself only while refreshing is true, roughly once per frame at 60 Hz; clearing the
     * flag stops the loop at its next run.
     */
    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            if (refreshing) {
                loadingView.invalidate();
                postDelayed(this, 16);
            }
        }
    };

    public CircleLoadingHeader(Context context) {
        this(context, null);
    }

    public CircleLoadingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // A 60 dp header; with density 3 that is 180 px.
        setMinimumHeight((int) (60 * density));
        loadingView = new InitLoadingView(context);
        int size = (int) (26 * density);
        addView(loadingView, new LayoutParams(size, size, Gravity.CENTER));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The first color tints the header background and the second the arc; any further colors
        // are ignored.
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors.length > 1) {
                loadingView.setArcColor(colors[1]);
            }
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!refreshing) {
            // percent is the drag fraction of the header height: 0.5 gives a half turn at half
            // size, and past 1 the ring keeps turning while the scale stays capped at 1.
            loadingView.setRotation(percent * 360f);
            float scale = Math.min(1f, percent);
            loadingView.setScaleX(scale);
            loadingView.setScaleY(scale);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        refreshing = true;
        // Restores full size in case the drag ended short of the full height.
        loadingView.setScaleX(1f);
        loadingView.setScaleY(1f);
        // Removing first keeps a repeated start from running two loops that would each redraw
        // every frame.
        removeCallbacks(spin);
        post(spin);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        refreshing = false;
        removeCallbacks(spin);
        // Asks for no extra delay before the header closes.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.None) {
            refreshing = false;
            removeCallbacks(spin);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        refreshing = false;
        removeCallbacks(spin);
        super.onDetachedFromWindow();
    }
}
