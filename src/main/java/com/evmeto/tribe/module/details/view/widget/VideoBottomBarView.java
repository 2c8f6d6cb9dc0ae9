/*
 * Bottom comment-input bar for the video detail page; it differs from BottomBarView only in the
 * layout returned by getInflateLayout, and its three constructors just forward to BottomBarView.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.module.group.R;

/**
 * 这里是详情页下方的工具栏，主要是用来输入评论，查看评论相关
 */

public class VideoBottomBarView extends BottomBarView {

    public static PatchRedirect patchRedirect;

    public VideoBottomBarView(Context context) {
        super(context);
    }

    @Override
    public int getInflateLayout() {
        return R.layout.detail_bottom_input_bar_video;
    }

    public VideoBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
