/*
 * Load-more footer built on PullStateView. stateText maps each loading state to one of the static
 * texts, and finishText picks the success or failure text. The noMoreData flag, set through
 * setNoMoreData, overrides both: every state then shows noMoreDataText, and onFinish hides the
 * spinner and returns with no delay. Because the texts are read when they are shown, a change to a
 * static string affects states entered afterwards.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-up footer: "上拉加载更多", "释放立即加载", "正在加载..." with a spinner, and noMoreDataText once
 * all data is loaded. The texts are static, so a change applies to every footer.
 */
public class DYPullFooter extends PullStateView implements RefreshFooter {
    public static String pullUpText = "上拉加载更多";
    public static String releaseText = "释放立即加载";
    public static String loadingText = "正在加载...";
    public static String finishText = "加载完成";
    public static String failedText = "加载失败";
    public static String noMoreDataText = "没有更多数据了";

    public boolean noMoreData;

    public DYPullFooter(Context context) {
        this(context, null);
    }

    public DYPullFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYPullFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The text shown before the first state change.
        titleView.setText(pullUpText);
    }

    public DYPullFooter setSpinnerStyle(SpinnerStyle style) {
        // A null argument is ignored, so it cannot replace the current style.
        if (style != null) {
            spinnerStyle = style;
        }
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        progressView.setVisibility(View.GONE);
        titleView.setText(noMoreData ? noMoreDataText : pullUpText);
        // True tells the layout that this footer handles the no-more-data state itself.
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (noMoreData) {
            progressView.setVisibility(View.GONE);
            titleView.setText(noMoreDataText);
            // Returns 0 so the layout closes the footer without delay, instead of the 300 ms the
            // base onFinish waits while showing a finish text.
            return 0;
        }
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public String stateText(RefreshState state) {
        // Checked before the state, so every state keeps showing noMoreDataText while the flag is
        // set.
        if (noMoreData) {
            return noMoreDataText;
        }
        // States not listed, such as the refresh states, return null, and the base class then
        // keeps the current text.
        switch (state) {
            case None:
            case PullUpToLoad:
                return pullUpText;
            case ReleaseToLoad:
                return releaseText;
            case LoadReleased:
            case Loading:
                return loadingText;
            default:
                return null;
        }
    }

    @Override
    public String finishText(boolean success) {
        return success ? finishText : failedText;
    }
}
