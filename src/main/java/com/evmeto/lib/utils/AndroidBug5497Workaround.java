/*
 * Resizes an activity's content view when the soft keyboard shows or hides, and reports each
 * change to an optional KeyboardListener. The constructor takes the first child of
 * android.R.id.content and registers a global layout listener on it; each layout pass runs
 * performLayoutCheck, which calls possiblyResizeContent. That method compares the usable height
 * from computeUsableHeight with the last value it saw. Only when the height changed does it set
 * the child's layout height to the usable height or the full root height and request a layout. The
 * activity must already have its content set, because the constructor reads and casts that child
 * and its layout params.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class AndroidBug5497Workaround {
    public static PatchRedirect patchRedirect;
    public KeyboardListener keyboardListener;
    public View contentView;
    /**
     * The last usable height that was handled; it starts at 0, so the first layout pass always
     * runs the resize branch.
     */
    public int usableHeightPrevious;
    public FrameLayout.LayoutParams contentLayoutParams;
    public Activity activity;
    /**
     * Static, so the last measured real screen height is shared by every instance.
     */
    public static int screenHeight;

    public interface KeyboardListener {
        PatchRedirect patchRedirect = null;
        void onKeyboardVisibilityChanged(boolean visible);
    }

    public AndroidBug5497Workaround(Activity activity) {
        this(activity, null);
    }

    /**
     * For better understanding the following code should be looked as
     * the assignment of the android:windowSoftInputMode="adjustResize"
     * of the top level layout in activity's xml file.
     */
    public AndroidBug5497Workaround(Activity activity, KeyboardListener listener) {
        this.activity = activity;
        FrameLayout content =  (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // The anonymous listener holds a reference to this instance, so objects created by
        // attachTo stay reachable through the view tree observer even though no caller keeps them.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5364, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        AndroidBug5497Workaround.performLayoutCheck(AndroidBug5497Workaround.this);
                    }
                });
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        keyboardListener = listener;
    }

    public static void attachTo(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 5365, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        new AndroidBug5497Workaround(activity);
    }

    public static void attachWithListener(Activity activity, KeyboardListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, null, patchRedirect, true, 5366, new Class[]{Activity.class, KeyboardListener.class}, Void.TYPE).isSupport) {
            return;
        }
        new AndroidBug5497Workaround(activity, listener);
    }


    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public static void performLayoutCheck(AndroidBug5497Workaround obj) {
        if (PatchProxy.proxy(new Object[]{obj}, null, patchRedirect, true, 5369, new Class[]{AndroidBug5497Workaround.class}, Void.TYPE).isSupport) {
            return;
        }
        obj.possiblyResizeContent();
    }

    private void possiblyResizeContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5367, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int totalHeight = contentView.getRootView().getHeight();
            // Before KitKat, the status bar's top offset is subtracted from the total so it
            // matches the usable height, which on those versions is measured without it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                totalHeight -= frame.top;
            }

            int heightDifference = totalHeight - usableHeightNow;
            // A gap of more than a quarter of the total is taken as the keyboard being open. For
            // example, a total of 2000 and a usable height of 1200 give a gap of 800, above 500,
            // so the height becomes 1200 and the listener gets true. A usable height of 1900 gives
            // a gap of 100, so the height returns to 2000 and the listener gets false.
            if (heightDifference > (totalHeight / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = totalHeight - heightDifference;
                if (keyboardListener != null)
                    keyboardListener.onKeyboardVisibilityChanged(true);
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = totalHeight;
                if (keyboardListener != null)
                    keyboardListener.onKeyboardVisibilityChanged(false);
            }
            // Without requestLayout, the new height would not take effect until some other layout
            // pass.
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5368, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        Rect decorFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorFrame);
        // The top of the decor view's visible frame is used as the status bar height.
        int statusBarH = decorFrame.top;
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // add the status bar height and the difference between real and visible screen height
            Context context = DYEnvConfig.application;
            // The real screen height is measured on each check, as a rotation changes it.
            screenHeight = DYWindowUtils.getRealScreenHeight(context);
            int visibleHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Worked example: a visible frame from 60 to 1140 is 1080 high and the status bar is
            // 60. A real height of 2000 and a display height of 1880 leave 120, so the usable
            // height is 1080 + 60 + 120 = 1260.
            int navBarH = screenHeight - visibleHeight;
            return (frame.bottom - frame.top) + statusBarH + navBarH;
        }
        return frame.bottom - frame.top;
    }
}
