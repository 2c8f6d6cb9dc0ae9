/*
 * Spinner-only refresh header. The title is hidden from construction on, and the spinner follows
 * the pull: it is visible while the header is pulled out and turns with the pull distance.
 * onFinish hides the spinner and asks for no closing delay.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Default header of DYRefreshLayout: the spinner alone, shown from the moment the pull starts;
 * the text appears only for the finished state.
 */
public class NewDYPullHeader extends PullStateView implements RefreshHeader {

    public NewDYPullHeader(Context context) {
        this(context, null);
    }

    public NewDYPullHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDYPullHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the pull distance over the header height, so 0.5 turns the spinner 180
        // degrees, and past 1 it keeps turning. The spinner hides again once the offset is back to
        // 0.
        progressView.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        progressView.setRotation(percent * 360f);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(View.GONE);
        // Returns 0 so the layout closes the header at once, with no finish text to wait for.
        return 0;
    }

    @Override
    public String stateText(RefreshState state) {
        // null makes the base onStateChanged leave the hidden title unchanged.
        return null;
    }

    @Override
    public String finishText(boolean success) {
        // The overriding onFinish never calls this, and the title stays hidden.
        return "";
    }
}
