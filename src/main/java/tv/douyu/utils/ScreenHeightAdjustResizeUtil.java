/*
 * Shrinks an activity's root content view while the soft keyboard covers part of the window, and
 * restores its height when the keyboard goes away. install builds an instance whose constructor
 * registers a global layout listener on the content view. Each layout pass then goes through
 * onGlobalLayoutChanged to adjustContentHeight, which compares the visible display frame with the
 * root view height. The instance keeps the last seen bottom edge, the height to restore and
 * whether the keyboard is treated as shown. install, the listener and both layout methods first
 * call PatchProxy and return early when it reports isSupport.
 */
package tv.douyu.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 使Activity的contentView在Resize标签不可用时在键盘弹出时整体上移；
 */

public class ScreenHeightAdjustResizeUtil {
    public static PatchRedirect   patchRedirect;

    /**
     * Layout params of the content view; the view is resized by changing their height and
     * requesting layout.
     */
    public FrameLayout.LayoutParams layoutParams;
    public View contentView;
    /**
     * Bottom of the visible frame at the last handled pass. It starts at 0, so the first pass with
     * a nonzero bottom is handled.
     */
    public int previousBottom;
    /**
     * Height to restore when the keyboard closes.
     */
    public int originalHeight;
    private boolean keyboardShown;

    public static void install(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 5298, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // The instance is not stored; the listener registered by the constructor holds the
        // reference to it.
        new ScreenHeightAdjustResizeUtil(activity);
    }

    public ScreenHeightAdjustResizeUtil(Activity activity) {
        // The activity's own layout is the first child of the android.R.id.content frame. Its
        // params must be FrameLayout.LayoutParams for the cast below.
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5347, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                onGlobalLayoutChanged(ScreenHeightAdjustResizeUtil.this);
            }
        });
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        originalHeight = layoutParams.height;
    }

    public static void onGlobalLayoutChanged(ScreenHeightAdjustResizeUtil screenHeightAdjustResizeUtil) {
        if (PatchProxy.proxy(new Object[]{screenHeightAdjustResizeUtil}, null, patchRedirect, true, 5300, new Class[]{ScreenHeightAdjustResizeUtil.class}, Void.TYPE).isSupport) {
            return;
        }
        screenHeightAdjustResizeUtil.adjustContentHeight();
    }

    private void adjustContentHeight() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5299, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int cur = r.bottom;
        // Skipping an unchanged bottom also stops the requestLayout below from starting another
        // resize on the layout pass it causes.
        if (cur != previousBottom) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightChange = rootViewHeight - cur;//键盘高度
            // A gap larger than a quarter of the root height is taken as the keyboard. For
            // example, root 2000 and bottom 1200 give 800 > 500, so the height becomes 1200. A
            // bottom of 1950 gives 50, which restores the saved height.
            if (heightChange > rootViewHeight/4) {
                // The current height is stored when the keyboard opens so closing it can restore it.
                if (!keyboardShown) {
                    // Only the first pass after opening saves it; later passes with the keyboard
                    // still up would otherwise save the shrunk height.
                    originalHeight = layoutParams.height;
                    keyboardShown = true;
                }
                //键盘弹上去时，减掉 键盘高度
                layoutParams.height = rootViewHeight - heightChange;
            } else {
                layoutParams.height = originalHeight;
                keyboardShown = false;
            }
            contentView.requestLayout();
            previousBottom = cur;
        }
    }
}
