/*
 * Full-screen, non-focusable popup that shows a loading layout over an activity. The constructor
 * stores the activity and builds the popup, and showAtScreenCenter displays it only while that
 * activity is still alive.
 */
package tv.douyu.lib.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

public class LoadingWindow extends PopupWindow {
    public Activity activity;
    public static PatchRedirect patchRedirect;

    public LoadingWindow(Activity activity) {
        super();
        this.activity = activity;
        // Must run after the field is set, because the inflater is taken from this activity.
        initPopupWindow();
    }

    private void initPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9214, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_loading,null);
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.Animation_CustomDialog);
        // Turning off clipping lets the popup extend past the screen bounds instead of being
        // clamped inside them.
        this.setClippingEnabled(false);
        this.setContentView(contentView);
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showAtScreenCenter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9215, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Showing over a finishing or destroyed activity would attach to a dead window. The
        // isShowing check makes repeat calls do nothing while the popup is visible.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (!isShowing()) {
                showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }

}
