/*
 * Chooses which video row of a RecyclerView is the active one and reports changes to an
 * OnAutoPlayListener. The owner forwards onScrolled and onScrollStateChanged. onScrolled records
 * the direction from dy and drops the active row once it falls under half visible while moving, or
 * once it leaves the visible range. An IDLE state runs a selection that walks the laid-out
 * children in that direction. The chosen row is held in one shared ListItemData, activeItem, which
 * clearActiveItem resets in place and activateItemAt replaces; only those two methods call the
 * listener.
 */
package com.dranorex.module.group.vod;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Description : 视频列表播放管理类;
 */
public class AutoPlayVideoListManager {
    public static PatchRedirect patchRedirect;

    /**
     * 视频完全可见百分比
     */
    public static final int FULL_VISIBLE_PERCENT = 100;
    /**
     * 视频部分可见百分比
     */
    public static final int HALF_VISIBLE_PERCENT = 50;
    /**
     * 列表向前滚
     */
    public static final int DIRECTION_FORWARD = 0;
    /**
     * 列表向后滚
     */
    public static final int DIRECTION_BACKWARD = 1;

    /**
     * Its layout manager is cast to LinearLayoutManager by the selection and scroll code, so any
     * other manager type throws ClassCastException there.
     */
    public RecyclerView recyclerView;
    /**
     * Never null: it starts as an empty ListItemData with position -1 and no view, and a null view
     * means nothing is active.
     */
    public ListItemData activeItem;
    public OnAutoPlayListener listener;

    /**
     * 列表滚动状态
     * SCROLL_STATE_IDLE = 0;
     * SCROLL_STATE_DRAGGING = 1;
     * SCROLL_STATE_SETTLING = 2;
     */
    public int scrollState;
    /**
     * 列表滚动方向
     * DIRECTION_FORWARD = 0;
     * DIRECTION_BACKWARD = 1;
     */
    public int scrollDirection;


    /**
     * Nothing is selected until the first forwarded IDLE state, refresh or activateItemAt.
     */
    public AutoPlayVideoListManager(RecyclerView recyclerView, OnAutoPlayListener listener) {
        activeItem = new ListItemData();
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Replaces the active item only when the candidate has a view; a candidate with a null view
     * leaves the current one in place.
     */
    private void setActiveItem(ListItemData itemData) {
        if (itemData.view != null) {
            this.activeItem = itemData;
        }
    }

    /**
     * Notifies the listener while activeItem still holds the old view and position, then resets
     * that same object in place. With no active view it does nothing, so repeated calls report a
     * deactivation once.
     */
    private void clearActiveItem() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4523, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (activeItem.view != null) {
            listener.onItemDeactivated(activeItem);
            activeItem.position = -1;
            activeItem.view = null;
        }
    }

    /**
     * 向上滚动列表，从下到上查找符合条件的视频
     * 1、优先查找完全可见的视频
     * 2、当找不到符合条件的视频时选择视频可见占比最高的视频
     */
    private void selectBackward(ListItemData selectItem) {
        if (PatchProxy.proxy(new Object[]{selectItem}, this, patchRedirect, false, 4522, new Class[]{ListItemData.class}, Void.TYPE).isSupport) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

        View selectView = null;
        int selectViewPosition = 0;
        int maxVisiblePercent = 0;

        // Walks the laid-out children from the last one up, so the first match is the last child
        // in layout order.
        int lastItem = recyclerView.getChildCount() - 1;
        for (int i = lastItem; i >= 0; i--) {
            View view = recyclerView.getChildAt(i);
            int position = lm.getPosition(view);
            // 只处理视频类型的item
            if (recyclerView.getAdapter().getItemViewType(position) != 3) {
                continue;
            }
            int visiblePercent = calculateVisiblePercent(view);

            // With a row already active, only a fully visible row with a smaller adapter position
            // may take over, and the first one met wins. If none qualifies, nothing is chosen,
            // because these rows never reach the fallback below and selectView stays null.
            if (activeItem.view != null) {
                if (visiblePercent < FULL_VISIBLE_PERCENT) {
                    continue;
                }
                if (position < activeItem.position) {
                    selectItem.setViewAndPosition(view, position);
                    break;
                }
                continue;
            }

            // With nothing active, the first fully visible row met wins at once.
            if (visiblePercent >= FULL_VISIBLE_PERCENT) {
                selectItem.setViewAndPosition(view, position);
                break;
            }

            // Otherwise the best partial row is remembered; '>=' lets a later child win a tie, so
            // with percents 40, 70, 70 met in this order the third row is kept.
            if (visiblePercent >= maxVisiblePercent) {
                selectViewPosition = position;
                selectView = view;
                maxVisiblePercent = visiblePercent;
            }
        }

        // The fallback applies only when the loop set no fully visible row, which leaves
        // selectItem at position -1.
        if (selectView != null && selectItem.getPosition() == -1) {
            selectItem.setViewAndPosition(selectView, selectViewPosition);
        }
    }

    /**
     * 向下滚动列表，从上到下查找符合条件的视频
     * 1、优先查找完全可见的视频
     * 2、当找不到符合条件的视频时选择视频可见占比最高的视频
     */
    private void selectForward(ListItemData selectItem) {
        if (PatchProxy.proxy(new Object[]{selectItem}, this, patchRedirect, false, 4521, new Class[]{ListItemData.class}, Void.TYPE).isSupport) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

        View selectView = null;
        int selectViewPosition = 0;
        int maxVisiblePercent = 0;

        // Mirrors selectBackward but walks children from first to last; with a row active, only a
        // fully visible row with a larger adapter position can replace it.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            int visiblePercent = calculateVisiblePercent(view);
            int position = lm.getPosition(view);
            // 只处理视频类型的item
            if (recyclerView.getAdapter().getItemViewType(position) != 3) {
                continue;
            }

            if (activeItem.view != null) {
                if (visiblePercent < FULL_VISIBLE_PERCENT) {
                    continue;
                }
                if (position > activeItem.position) {
                    selectItem.setViewAndPosition(view, position);
                    break;
                }
                continue;
            }

            if (visiblePercent >= FULL_VISIBLE_PERCENT) {
                selectItem.setViewAndPosition(view, position);
                break;
            }

            // Ties go to the later child here too: percents 30, 60, 60 met from the first child
            // keep the third.
            if (visiblePercent >= maxVisiblePercent) {
                selectView = view;
                maxVisiblePercent = visiblePercent;
                selectViewPosition = position;
            }
        }

        if (selectView != null && selectItem.getPosition() == -1) {
            selectItem.setViewAndPosition(selectView, selectViewPosition);
        }
    }

    private void updateActiveItem() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4520, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A fresh holder at position -1; the selectors fill it or leave it empty.
        ListItemData selectItem = new ListItemData();
        // Any scrollDirection value other than the two constants selects nothing.
        switch (scrollDirection) {
            case DIRECTION_FORWARD:
                selectForward(selectItem);
                break;
            case DIRECTION_BACKWARD:
                selectBackward(selectItem);
                break;
        }

        // A row is taken only if one was found at a different position. Clearing first lets the
        // listener see the old row before activeItem is swapped to the new object.
        if (selectItem.getView() != null
                && selectItem.position != activeItem.position) {
            clearActiveItem();
            setActiveItem(selectItem);
        }
    }

    private int calculateVisiblePercent(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 4528, new Class[]{View.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }
        // A null view, as when no row is active, counts as 0 percent, which onScrolled relies on.
        if (view == null) {
            return 0;
        }

        Rect visibleRect = new Rect();
        // getLocalVisibleRect gives the shown part in the view's own coordinates; false means no
        // part is visible, which yields 0.
        if (view.getLocalVisibleRect(visibleRect)) {
            int height = view.getHeight();
            int visiblePercent = 100;
            // Top clipped: with height 200 and rect top 50, (200 - 50) * 100 / 200 = 75. Bottom
            // clipped: a bottom of 120 gives 120 * 100 / 200 = 60. Integer division rounds down,
            // and a view clipped at both ends is measured by its top only.
            if (visibleRect.top > 0) {
                visiblePercent = (height - visibleRect.top) * 100 / height;
            } else if (visibleRect.bottom > 0 && visibleRect.bottom < height) {
                visiblePercent = visibleRect.bottom * 100 / height;
            }
            return visiblePercent;
        } else {
            return 0;
        }
    }

    /**
     * Returns the live shared object itself, whose fields clearActiveItem later resets.
     */
    public ListItemData getActiveItem() {
        return activeItem;
    }

    /**
     * 列表滚动状态监听
     */
    public void onScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 4518, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The stored state decides whether onScrolled runs its half-visible check; only IDLE
        // triggers a new selection.
        scrollState = state;
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updateActiveItem();
        }
    }

    /**
     * 列表滚动监听
     * 1、确定滚动方向
     * 2、拖动或惯性滚动时激活项可见不足一半则停止播放
     * 3、激活项离开屏幕后停止播放
     */
    public void onScrolled(int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 4519, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A dy of 0 keeps the last direction and skips every check below.
        if (dy == 0) {
            return;
        }
        if (dy > 0) {
            scrollDirection = DIRECTION_FORWARD;
        } else {
            scrollDirection = DIRECTION_BACKWARD;
        }


        // While dragging or settling, an active row under 50 percent is dropped and the range
        // checks are skipped; for example, a 300-tall row showing 140 gives 46 and is cleared.
        if ((scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                || scrollState == RecyclerView.SCROLL_STATE_SETTLING)) {
            int visiblePercent = calculateVisiblePercent(activeItem.view);
            if (visiblePercent < HALF_VISIBLE_PERCENT) {
                clearActiveItem();
                return;
            }
        }

        // Scrolling forward compares the active position with the first visible position, backward
        // with the last one; the >= 0 guard skips both when no row is active.
        if (scrollDirection == DIRECTION_FORWARD) {
            int firstVisibleViewPosition =
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (activeItem.position >= 0 && activeItem.position < firstVisibleViewPosition) {
                clearActiveItem();
            }
        } else {
            int lastVisibleViewPosition =
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (activeItem.position >= 0 && activeItem.position > lastVisibleViewPosition) {
                clearActiveItem();
            }
        }

    }

    /**
     * 将激活项更新为指定位置的item
     */
    public void updateActiveItemView(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4527, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Rebinds the shared active item to the holder's current itemView without any listener
        // call; a position with no laid-out holder leaves it unchanged.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
        if (vh == null) {
            return;
        }
        activeItem.setViewAndPosition(vh.itemView, position);
    }
    public void refresh(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4526, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With nothing active this runs a forward selection as if scrolling down; an active row is
        // kept, since setActiveItem with its own object changes nothing.
        if (activeItem.getView()==null){
            scrollDirection = DIRECTION_FORWARD;
            updateActiveItem();
        }else{
            setActiveItem(activeItem);
        }
    }

    /**
     * 激活指定位置item进行播放
     */
    public void activateItemAt(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4524, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Builds a new holder instead of changing activeItem, so the listener hears of the new row
        // first and the old object is replaced without a deactivation call; the controller's
        // scrollToItem calls stop beforehand for that.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
        if (vh == null) {
            return;
        }
        ListItemData selectItem = new ListItemData();
        selectItem.setViewAndPosition(vh.itemView, position);
        if (selectItem.view != null) {
            listener.onItemActivated(selectItem);
            activeItem = selectItem;
        }
    }

    public void stop(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4525, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Deactivates the current row through the listener; the next forwarded IDLE state, refresh
        // or activateItemAt picks a row again.
        clearActiveItem();
    }

    public interface OnAutoPlayListener {

        PatchRedirect patchRedirect = null;

        void onItemActivated(ListItemData itemData);

        void onItemDeactivated(ListItemData itemData);
    }

    public static class ListItemData {
        public static PatchRedirect patchRedirect;

        public View view;
        /**
         * -1 marks an empty holder; the selectors and onScrolled test for it.
         */
        public int position = -1;

        public void setViewAndPosition(View v, int p) {
            view = v;
            position = p;
        }

        public int getPosition() {
            return position;
        }

        public View getView() {
            return view;
        }

    }

}
