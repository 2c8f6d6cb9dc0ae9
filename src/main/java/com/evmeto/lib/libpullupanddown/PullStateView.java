/*
 * Base of the pull header and footer: a horizontal, centred row with a spinner and a grey title,
 * sized in dp and sp. The SmartRefresh callbacks drive it. onStateChanged asks stateText for the
 * new text. onStartAnimator shows the spinner when a refresh or load starts. onFinish hides the
 * spinner, shows finishText and returns the delay before the layout closes the view. Subclasses
 * supply the two texts and may override onMoving and onFinish.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shared look of the pull header and footer: a small progress spinner and a state text in one
 * centred row of fixed height. Subclasses give the texts of each state.
 */
public abstract class PullStateView extends LinearLayout {
    public TextView titleView;
    public ProgressBar progressView;
    public SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public PullStateView(Context context) {
        this(context, null);
    }

    public PullStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Sizes are converted from dp by the screen density. For example, density 3 gives a 180 px
        // minimum height, a 54 px spinner and a 24 px gap.
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        progressView = new ProgressBar(context);
        int size = (int) (18 * density);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        addView(progressView, progressParams);
        // Hidden until onStartAnimator, so the spinner does not show while the user is only
        // pulling.
        progressView.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.parseColor("#999999"));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    @NonNull
    public View getView() {
        return this;
    }

    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * The first colour becomes the background and the second the title colour. Further colours are
     * ignored, and a null or empty call changes nothing.
     */
    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors.length > 1) {
                titleView.setTextColor(colors[1]);
            }
        }
    }

    /**
     * Does nothing by default; NewDYPullHeader overrides it to move its spinner.
     */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressView.setVisibility(View.VISIBLE);
    }

    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(View.GONE);
        titleView.setText(finishText(success));
        // Delay in ms that the layout waits, with the finish text shown, before closing this view.
        return 300;
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        String text = stateText(newState);
        // null keeps the text from the previous state.
        if (text != null) {
            titleView.setText(text);
        }
        // Returning to None hides the spinner, even if onFinish was not called first.
        if (newState == RefreshState.None) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Text shown in the given state, or null to keep the current text.
     */
    public abstract String stateText(RefreshState state);

    /**
     * Text that onFinish shows; success is the flag the layout passes to onFinish.
     */
    public abstract String finishText(boolean success);
}
