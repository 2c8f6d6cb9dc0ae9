// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper), written from the project's calls.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Makes any view a footer that just moves in with the content.
 */
public class RefreshFooterWrapper implements RefreshFooter {
    private final View wrapped;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public RefreshFooterWrapper(View wrapped) {
        this.wrapped = wrapped;
    }

    @NonNull
    @Override
    public View getView() {
        return wrapped;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    /**
     * Every callback here, including this one, does nothing in this stub, even when the wrapped
     * view itself implements the header or footer callbacks; the library's wrapper forwards these
     * calls to such a view.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
