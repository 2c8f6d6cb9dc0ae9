/*
 * Refresh header built on PullStateView. It maps each pull-down state to one of five static texts,
 * while the base class shows and hides the spinner.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-down header: "下拉刷新" while pulling, "释放立即刷新" past the threshold, "正在刷新..." with a
 * spinner while refreshing and "刷新完成" / "刷新失败" when done.
 */
public class DYPullHeader extends PullStateView implements RefreshHeader {
    public static String pullDownText = "下拉刷新";
    public static String releaseText = "释放立即刷新";
    public static String refreshingText = "正在刷新...";
    public static String finishText = "刷新完成";
    public static String failedText = "刷新失败";

    public DYPullHeader(Context context) {
        this(context, null);
    }

    public DYPullHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYPullHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The text shown before the first state change.
        titleView.setText(pullDownText);
    }

    @Override
    public String stateText(RefreshState state) {
        // RefreshReleased already shows the refreshing text before Refreshing is reached. Loading
        // states and any other unlisted state return null, so the text stays as it was.
        switch (state) {
            case None:
            case PullDownToRefresh:
                return pullDownText;
            case ReleaseToRefresh:
                return releaseText;
            case RefreshReleased:
            case Refreshing:
                return refreshingText;
            default:
                return null;
        }
    }

    @Override
    public String finishText(boolean success) {
        return success ? finishText : failedText;
    }
}
