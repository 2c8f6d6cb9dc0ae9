/*
 * Measures how far a vertical list has scrolled, in pixels, on top of LinearLayoutManager.
 * onMeasure keeps the Recycler that RecyclerView passes in. getScrollOffset later uses that
 * Recycler to fetch, measure and recycle each view above the first visible one, adding up their
 * decorated heights and margins, then adds how far the first visible view has moved past its top.
 * The saved Recycler is only read once the first visible position is above zero, and it must have
 * been stored by onMeasure by then.
 */
package com.evmeto.tribe.module.details.view.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * description: 计算滚动距离的布局
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {
    public static PatchRedirect patchRedirect;

    public RecyclerView.Recycler recycler;// 在 onMeasure 中保存，用于计算滚动距离

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 接收Recycler
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // When PatchProxy.proxy reports isSupport, the call is handled there and both the measure
        // and the Recycler save below are skipped.
        if (PatchProxy.proxy(new Object[]{recycler, state, new Integer(widthSpec), new Integer(heightSpec)}, this, patchRedirect, false, 4233,
                new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // Kept after measuring so getScrollOffset can later bind views for positions that are off
        // screen.
        this.recycler = recycler;
    }

    /**
     * 获取滚动距离
     */
    public int getScrollOffset() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4234, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }

        // Starting from top padding means an unscrolled list sums to zero: offset = padding +
        // topMargin - (padding + topMargin).
        int offset = getPaddingTop();

        // 查询第一个显示的item位置
        int pos = findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition gives -1 when nothing is laid out, so an empty list returns
        // the top padding alone.
        if (pos >= 0 && pos < getItemCount()) {

            // pos前面的view依次相加
            for (int i = 0; i < pos; i++) {
                View pView = recycler.getViewForPosition(i);
                if (pView != null) {

                    // A view that has not been measured reports 0 height, so it is measured here
                    // before its height is added.
                    if (pView.getMeasuredHeight() <= 0) {
                        measureChildWithMargins(pView, 0, 0);
                    }

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) pView.getLayoutParams();
                    // getDecoratedMeasuredHeight包含了装饰，就是item项上下的分割线高度
                    offset += layoutParams.topMargin + getDecoratedMeasuredHeight(pView) + layoutParams.bottomMargin;

                    try {
                        // Gives the fetched view back to the pool so the loop does not hold one
                        // view per position; a failure is only logged and the sum goes on.
                        recycler.recycleView(pView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 最后加上滚动中的view的滚动距离
            View canView = findViewByPosition(pos);
            RecyclerView.LayoutParams canParp = (RecyclerView.LayoutParams) canView.getLayoutParams();
            // 滚动中的view已滚出的距离 = topMargin - 视图坐标
            offset += canParp.topMargin - getDecoratedTop(canView);
        }
        return offset;
    }
}
