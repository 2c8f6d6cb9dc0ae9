/*
 * Base activity that plays the module's own open transition when created, reads the theme's close
 * animations so finish() can replay them, and collects Rx subscriptions that it clears in
 * onDestroy. onCreate has to run before finish() for enterAnimResId and exitAnimResId to hold
 * theme values; until then they stay 0. It also offers a permission check and request, a network
 * check, a one-second click debounce and a status bar helper. Most methods first ask PatchProxy
 * with their own id and return early when isSupport is true, returning the proxy's result where a
 * value is expected.
 */
package com.evmeto.comment.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evmeto.comment.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.ybimagepicker.YbStatusBarImmerse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragmentActivity extends SoraActivity{

    public static PatchRedirect patchRedirect160;

    /**
     * Window in milliseconds within which isFastClick treats another click as too fast.
     */
    public static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Set to this activity in onCreate, so it is null before that.
     */
    public Context context;

    /**
     * Read by both onCreate and finish. If it is turned off after onCreate, finish skips the close
     * transition, but the open transition has already been applied.
     */
    public boolean animationEnabled = true;
    /**
     * Theme close-enter and close-exit animation resources, filled by loadActivityAnimations. They
     * stay 0 when animation was off at creation or the theme lacks them.
     */
    public int enterAnimResId;
    public int exitAnimResId;

    /**
     * Created lazily by addSubscription, so it stays null until the first subscription is added.
     */
    public CompositeSubscription subscriptions;
    /**
     * Time of the last click that isFastClick accepted; 0 means no click has been accepted yet.
     */
    public long lastClickTime = 0;

    /**
     * Window decor view, cached at the end of onCreate.
     */
    public ViewGroup decorView;

    /**
     * activity Join animation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports isSupport, the whole body is skipped, including super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect160, false, 6933, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        context = this;
        if (isAnimationEnabled()) {
            // Applies the enter/exit pair for this opening first, then loads the theme's close
            // animations for later use by finish().
            overridePendingTransition(R.anim.comment_skip_in,
                    R.anim.comment_skip_out);
            loadActivityAnimations();
        }
        decorView = (ViewGroup) getWindow().getDecorView();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect160, false, 6942, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
    }

    /**
     * activity Exit animation
     */
    private void loadActivityAnimations() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect160, false, 6945, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Two-step theme lookup: first resolve the style named by windowAnimationStyle, then read
        // the close-enter and close-exit animations from that style.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowAnimationStyle
        });
        // getResourceId returns the default 0 when the attribute is missing, and that 0 is then
        // used as the style for the second lookup.
        int windowAnimationStyleResId = a.getResourceId(0, 0);
        // Each TypedArray is recycled before the variable is reused for the next lookup.
        a.recycle();

        a = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });
        enterAnimResId = a.getResourceId(0, 0);
        exitAnimResId = a.getResourceId(1, 0);
        a.recycle();
    }

    /**
     * These four toolbar and status bar hooks do nothing here; a subclass must override them again
     * to get any behaviour.
     */
    @Override
    public void setTitleText(String value) {
    }

    @Override
    public void bindToolbarViews() {
    }

    @Override
    public void initToolbarLayout(int layoutId) {
    }

    @Override
    public void applyStatusBar() {
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect160, false, 6935, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.setContentView(layoutResID);
        // Clears the window title every time a layout is set.
        setTitle("");
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect160, false, 6941, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The transition is set right after super.finish() so it applies to this exit; with both
        // ids 0 no animation is played.
        super.finish();
        if (isAnimationEnabled()) {
            overridePendingTransition(enterAnimResId, exitAnimResId);
        }
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void addSubscription(Subscription s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect160, false, 6934, new Class[]{Subscription.class}, Void.TYPE).isSupport) {
            return;
        }
        // Lazy creation. After onDestroy clears the composite it can still accept new
        // subscriptions, because clear() unsubscribes its members but not the composite itself.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    public boolean hasPermission(@NonNull String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, patchRedirect160, false, 6937, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only when the runtime permission is currently granted to this activity.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests permission.
     *
     * @param permissions The requested permissions.
     * @param requestCode Application specific request code to match with a result
     *                    reported to {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}.
     */
    public void requestPermissionsCompat(@NonNull String[] permissions, int requestCode) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(requestCode)}, this, patchRedirect160, false, 6938, new Class[]{String[].class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public boolean isNetworkAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect160, false, 6939, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return DYNetUtils.isConnected();
    }

    /**
     * Prevent quick click
     */
    public boolean isFastClick() {
        boolean flag = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect160, false, 6940, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Example: clicks at t=1000 and t=1500 give timeD 500, so the second returns true and
        // lastClickTime stays 1000. A click at 2100 gives 1100; it is accepted and moves
        // lastClickTime to 2100.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A timeD of 0 or less, as in the same millisecond or a clock moved back, counts as a
        // normal click and resets lastClickTime.
        if (0 < timeD && timeD < CLICK_INTERVAL_MS) {
            flag = true;
        } else {
            lastClickTime = time;
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect160, false, 6943, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Clearing unsubscribes every subscription added through addSubscription; null means none
        // was ever added.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Sets status bar color and dark mode from activity.
     */
    public void setStatusBarImmerse(Activity activity, int color, boolean deep) {
        // For the proxy call the boolean is boxed as a Byte, 1 or 0, while its declared type stays
        // boolean.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(color), new Byte(deep ? (byte) 1 : (byte) 0)}, this, patchRedirect160, false, 6936, new Class[]{Activity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Applies the colour and the dark flag to the activity passed in, which need not be this
        // one.
        YbStatusBarImmerse.setStatusBarColorAndMode(activity, color,deep);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect160, false, 6944, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
