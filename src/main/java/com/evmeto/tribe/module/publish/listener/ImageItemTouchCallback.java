/*
 * Controls drag reordering of items in a RecyclerView backed by PublishImageAdapter.
 * getMovementFlags decides for each item whether it may be dragged, and swiping stays disabled.
 * onMove reorders the adapter's bean list with adjacent swaps and then tells the adapter the item
 * moved. Because isLongPressDragEnabled returns false, a drag begins only when it is started
 * explicitly through the ItemTouchHelper.
 */
package com.evmeto.tribe.module.publish.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.adapter.PublishImageAdapter;
import com.evmeto.tribe.module.publish.model.PublishImageBean;

import java.util.Collections;
import java.util.List;

public class ImageItemTouchCallback extends ItemTouchHelper.Callback {

    public static PatchRedirect patchRedirect;
    /**
     * 标识数据的交换处理由adapter来进行
     */
    public PublishImageAdapter adapter;
    /**
     * 数据列表
     */
    public List<PublishImageBean> imageBeans;

    /**
     * These are fields, not locals: getMovementFlags writes them on each call, and for a layout
     * manager that is neither staggered nor grid, the values from the previous call (0 at first)
     * are reused.
     */
    public int dragFlags;    //拖拽标识（0和swipeFlags都是0代表没任何滑动都不处理）
    public int swipeFlags;   //侧滑删除标识

    public ImageItemTouchCallback(PublishImageAdapter adapter) {
        this.adapter = adapter;
        // Captured once at construction; onMove reorders this list in place.
        imageBeans = adapter.getData();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        PatchRedirect patchRedirect = ImageItemTouchCallback.patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, patchRedirect, false, 7834, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            //标识可以在4个上下左右4个方向移动
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //标识可以在4个上下左右4个方向移动
            dragFlags = 0;
            // In a grid, only items whose view type is 2 can be dragged; every other item gets 0
            // and stays put.
            if (recyclerView.getAdapter().getItemViewType(viewHolder.getAdapterPosition()) == 2) {//只有这个类型的Item可以拖拽
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN;
            }
            swipeFlags = 0;
        }
        // Swipe is 0 in both branches, so those layouts never reach onSwiped.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 拖动变化时回调
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (PatchProxy.proxy(new Object[]{c, recyclerView, viewHolder, new Float(dX), new Float(dY), new Integer(actionState), new Byte(isCurrentlyActive ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7836, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.ViewHolder.class, Float.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * 拖动
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        PatchRedirect patchRedirect = ImageItemTouchCallback.patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, source, target}, this, patchRedirect, false, 7835, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // An item with showType 1 neither moves nor gets displaced, yet the method still returns
        // true.
        if (imageBeans.get(toPosition).showType != 1 && imageBeans.get(fromPosition).showType != 1) {
            //更换数据源中的数据Item的位置
            if (fromPosition < toPosition) {
                // Example: moving from 1 to 3 swaps (1,2) and then (2,3), so the item at 1 ends at
                // 3 and the former items at 2 and 3 shift to 1 and 2.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(imageBeans, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(imageBeans, i, i - 1);
                }
            }
            //更新UI中的Item的位置，主要是给用户看到交换中的这个效果
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        // Returning true even when the list was left unchanged tells ItemTouchHelper the move was
        // accepted.
        return true;
    }

    /**
     * 侧滑删除
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 是否需要长按拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, dragging starts only through an explicit startDrag call on the
        // ItemTouchHelper.
        return false;
    }
}
