/*
 * Collects PopupWindow settings through a Builder, then creates and configures one Android
 * PopupWindow from them, and shows, updates or dismisses it for the Activity it was built with.
 * Builder setters write into a privately constructed DYPopupWindow through the static setter
 * helpers. build() calls buildPopupWindow, which runs createPopupWindow to apply the stored
 * settings and fill the popupWindow field. The show and update methods post their work to the
 * Activity's decor view, so it runs later on the UI thread and reads popupWindow only then. The
 * Activity is held only weakly, and most methods first ask PatchProxy, returning its result
 * instead of their own body when it reports isSupport.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;

public class DYPopupWindow {
    /**
     * Passed into every PatchProxy.proxy call of this class, together with a per-method number.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Assigned only in createPopupWindow, so it stays null until build() has run; the posted
     * Runnables read it through getPopupWindow.
     */
    public PopupWindow popupWindow;
    /**
     * Either supplied directly through the Builder, or inflated from layoutId in createPopupWindow
     * while it is still null.
     */
    public View contentView;


    /**
     * Size in pixels handed to the PopupWindow. If either value is 0 at build time, both are
     * replaced by the content view's measured size.
     */
    public int width;
    public int height;
    public boolean focusable = true;
    public boolean outsideTouchable = true;
    public boolean clippingEnabled = true;
    public boolean attachedInDecor = true;
    public boolean ignoreCheekPress = false;
    /**
     * For this and the other int settings, -1 means "not set": createPopupWindow skips the
     * matching PopupWindow call, so the platform default stays.
     */
    public int inputMethodMode = -1;
    public int softInputMode = -1;
    public boolean touchable = true;
    /**
     * -1 also means a content view was given directly. The Builder keeps only one of layoutId and
     * contentView active at a time.
     */
    public int layoutId = -1;
    public int animationStyle = -1;

    /**
     * When this is still null at build time, a transparent ColorDrawable is installed instead.
     */
    public Drawable background;
    public View.OnClickListener clickListener;
    public PopupWindow.OnDismissListener dismissListener;
    public View.OnTouchListener touchListener;

    /**
     * Weak, so a pending popup does not keep the Activity alive. Each read of it checks get() for
     * null before use.
     */
    public WeakReference<Activity> activityRef;


    /**
     * Private, so instances come only from Builder.
     */
    private DYPopupWindow(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Static accessor that lets the posted anonymous Runnables reach the outer instance's popup.
     */
    public static PopupWindow getPopupWindow(DYPopupWindow window) {
        return window.popupWindow;
    }

    /**
     * Static bridge to the private resolveActivity; it is used by showDropDown's Runnable on API
     * 24.
     */
    public static Activity findActivity(DYPopupWindow window, View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{window, view}, null, patchRedirect, true, 5749, new Class[]{DYPopupWindow.class, View.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        return window.resolveActivity(view);
    }

    /**
     * This setter and the static setters below store one value on the given instance and return
     * that same value. They only record settings, which take effect when createPopupWindow runs.
     */
    public static boolean setClippingEnabled(DYPopupWindow window, boolean clippingEnabled) {
        window.clippingEnabled = clippingEnabled;
        return clippingEnabled;
    }

    public static boolean setIgnoreCheekPress(DYPopupWindow window, boolean ignoreCheekPress) {
        window.ignoreCheekPress = ignoreCheekPress;
        return ignoreCheekPress;
    }

    public static int setInputMethodMode(DYPopupWindow window, int inputMethodMode) {
        window.inputMethodMode = inputMethodMode;
        return inputMethodMode;
    }

    public static PopupWindow.OnDismissListener setDismissListener(DYPopupWindow window, PopupWindow.OnDismissListener dismissListener) {
        window.dismissListener = dismissListener;
        return dismissListener;
    }

    public static int setSoftInputMode(DYPopupWindow window, int softInputMode) {
        window.softInputMode = softInputMode;
        return softInputMode;
    }

    public static boolean setTouchable(DYPopupWindow window, boolean touchable) {
        window.touchable = touchable;
        return touchable;
    }

    public static Drawable setBackground(DYPopupWindow window, Drawable background) {
        window.background = background;
        return background;
    }

    public static View.OnClickListener setClickListener(DYPopupWindow window, View.OnClickListener clickListener) {
        window.clickListener = clickListener;
        return clickListener;
    }

    public static View.OnTouchListener setTouchInterceptor(DYPopupWindow window, View.OnTouchListener touchListener) {
        window.touchListener = touchListener;
        return touchListener;
    }

    public static boolean setAttachedInDecor(DYPopupWindow window, boolean attachedInDecor) {
        window.attachedInDecor = attachedInDecor;
        return attachedInDecor;
    }

    /**
     * Entry point used by Builder.build(); it creates the configured PopupWindow and stores it on
     * the instance.
     */
    public static PopupWindow buildPopupWindow(DYPopupWindow window) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{window}, null, patchRedirect, true, 5750, new Class[]{DYPopupWindow.class}, PopupWindow.class);
        if (result.isSupport) {
            return (PopupWindow) result.result;
        }
        return window.createPopupWindow();
    }

    public static int setWidth(DYPopupWindow window, int width) {
        window.width = width;
        return width;
    }

    public static int setHeight(DYPopupWindow window, int height) {
        window.height = height;
        return height;
    }

    public static boolean setFocusable(DYPopupWindow window, boolean focusable) {
        window.focusable = focusable;
        return focusable;
    }

    public static int setLayoutId(DYPopupWindow window, int layoutId) {
        window.layoutId = layoutId;
        return layoutId;
    }

    public static View setContentView(DYPopupWindow window, View contentView) {
        window.contentView = contentView;
        return contentView;
    }

    public static boolean setOutsideTouchable(DYPopupWindow window, boolean outsideTouchable) {
        window.outsideTouchable = outsideTouchable;
        return outsideTouchable;
    }

    public static int setAnimationStyle(DYPopupWindow window, int animationStyle) {
        window.animationStyle = animationStyle;
        return animationStyle;
    }

    /**
     * Turns the stored fields into a new PopupWindow, assigns it to popupWindow and returns it.
     * Settings still at their -1 or null marker are skipped, so the platform default remains.
     * Clipping, touchable, focusable and outside-touchable are always applied. Cheek press is only
     * ever switched on, and attachedInDecor is applied only from API 22.
     */
    private PopupWindow createPopupWindow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5744, new Class[0], PopupWindow.class);
        if (result.isSupport) {
            return (PopupWindow) result.result;
        }
        // With no explicit view, layoutId is inflated with no parent. If the Activity has already
        // been collected, nothing is inflated and contentView stays null.
        if (contentView == null) {
            if (!(activityRef.get() == null)) {
                contentView = LayoutInflater.from(activityRef.get()).inflate(layoutId, null);
            }
        }

        // Both dimensions must be non-zero to be used as given. For example, width 300 with height
        // 0 discards the 300, and the measured width and height are used for both.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its natural
            // size. The measured values are written back to width and height, which getWidth and
            // getHeight return afterwards.
            contentView.measure(0, 0);
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
            popupWindow = new PopupWindow(contentView, width, height);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        // setAttachedInDecor exists only from API 22, so on older devices the attachedInDecor
        // setting has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            popupWindow.setAttachedInDecor(attachedInDecor);
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        // The click listener is attached to the content view itself, not to the popup window.
        if (clickListener != null) {
            contentView.setOnClickListener(clickListener);
        }
        popupWindow.setTouchable(touchable);
        popupWindow.setFocusable(focusable);
        // Null is replaced by a transparent drawable, so the popup always ends up with some
        // background drawable.
        if (background != null) {
            popupWindow.setBackgroundDrawable(background);
        }else {
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }


        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.update();

        return popupWindow;
    }

    public View getContentView() {
        return contentView;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 显示在锚点View正下方
     *
     * @param anchor 锚点
     */
    public void showDropDown(final View anchor) {
        // Does nothing when the Activity has been collected or anchor is null. Otherwise the show
        // is posted to the decor view, so it runs later on the UI thread. build() must have run by
        // then, because the Runnable uses popupWindow.
        if (PatchProxy.proxy(new Object[]{anchor}, this, patchRedirect, false, 5740, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (activityRef.get() != null && anchor != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5718, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // On API 24 only, the popup is not shown with showAsDropDown. Instead it is
                    // placed in the anchor Activity's decor view with gravity 0, x 0, and y equal
                    // to the anchor's top in its window plus its height. For example, an anchor at
                    // window y 200 with height 48 puts the popup at y 248.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        int[] location = new int[2];
                        anchor.getLocationInWindow(location);
                        DYPopupWindow.getPopupWindow(DYPopupWindow.this).showAtLocation(DYPopupWindow.findActivity(DYPopupWindow.this, anchor).getWindow().getDecorView(), 0, 0,
                                location[1] + anchor.getHeight());
                    } else {
                        DYPopupWindow.getPopupWindow(DYPopupWindow.this).showAsDropDown(anchor);
                    }
                }
            });
        }
    }

    /**
     * 显示在锚点View的正下方
     *
     * @param anchor 锚点
     * @param offsetX 相对于anchor的x轴偏移
     * @param offsetY 相对于anchor的y轴偏移
     */
    public void showDropDownWithOffset(final View anchor, final int offsetX, final int offsetY) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(offsetX), new Integer(offsetY)}, this, patchRedirect, false, 5739, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Posts showAsDropDown with the offsets measured from the anchor's bottom-left corner. The
        // call is skipped only when the Activity has been collected.
        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5717, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    DYPopupWindow.getPopupWindow(DYPopupWindow.this).showAsDropDown(anchor, offsetX, offsetY);
                }
            });
        }
    }

    /**
     * The annotation and the runtime check both restrict this method to API 19, where
     * showAsDropDown accepts a gravity. On older devices the call does nothing.
     */
    @RequiresApi(
            api = 19
    )
    public void showDropDownWithGravity(final View anchor, final int offsetX, final int offsetY, final int gravity) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(offsetX), new Integer(offsetY), new Integer(gravity)}, this, patchRedirect, false, 5741, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (activityRef.get() != null) {
                activityRef.get().getWindow().getDecorView().post(new Runnable() {
                    public static PatchRedirect patchRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5719, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        DYPopupWindow.getPopupWindow(DYPopupWindow.this).showAsDropDown(anchor, offsetX, offsetY, gravity);
                    }
                });
            }
        }
    }

    /**
     * Here the anchor only supplies the window to show in. The popup is placed by gravity and
     * offsets inside that window. Note that the parameters arrive as offsetX, offsetY, gravity but
     * are passed on as gravity, x, y.
     */
    public void showAtLocation2(final View anchor, final int offsetX, final int offsetY, final int gravity) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(offsetX), new Integer(offsetY), new Integer(gravity)}, this, patchRedirect, false, 5743, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5721, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    DYPopupWindow.getPopupWindow(DYPopupWindow.this).showAtLocation(anchor, gravity, offsetX, offsetY);
                }
            });
        }
    }

    /**
     * Posts update() so the existing popup is refreshed on the UI thread. It relies on build()
     * having created popupWindow.
     */
    public void updatePopup() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5742, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5720, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    DYPopupWindow.getPopupWindow(DYPopupWindow.this).update();
                }
            });
        }
    }

    /**
     * Runs at once, not posted. It dismisses only when a popup exists, is showing, and its
     * Activity is neither collected nor finishing.
     */
    public void dismissIfShowing() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5745, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.popupWindow != null && this.popupWindow.isShowing() && !isActivityFinished()) {
            this.popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5746, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returns false before build() has created the popup.
        return this.popupWindow != null ? this.popupWindow.isShowing() : false;
    }

    private boolean isActivityFinished() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5747, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // A collected Activity counts as finished, so callers treat both cases the same.
        return this.activityRef.get() == null || this.activityRef.get().isFinishing();
    }

    private Activity resolveActivity(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 5748, new Class[]{View.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        } else {
            Context context = view.getContext();
            // Returns the view's context if it is an Activity. Otherwise it unwraps exactly one
            // ContextWrapper level and casts that base context to Activity.
            return context instanceof Activity ? (Activity) context : (Activity) ((ContextWrapper) context).getBaseContext();
        }
    }

    /**
     * Creates its DYPopupWindow up front. Each setter writes into that instance and returns this
     * for chaining.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;
        public DYPopupWindow window;

        public Builder(Activity activity) {
            this.window = new DYPopupWindow(activity);
        }

        /**
         * Passing 0 for either value leaves sizing to measurement in createPopupWindow.
         */
        public Builder setSize(int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 5722, new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setWidth(window, width);
                DYPopupWindow.setHeight(window, height);
                return this;
            }
        }

        public Builder setFocusable(boolean focusable) {
            // Booleans go into the PatchProxy argument array as a Byte of 1 or 0, while the
            // declared parameter type stays Boolean.TYPE.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(focusable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5723, new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setFocusable(window, focusable);
                return this;
            }
        }

        public Builder setLayoutId(int layoutId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, patchRedirect, false, 5724, new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                // A layout and an explicit content view exclude each other. Setting a layout
                // clears contentView so that it is inflated at build time, and setContentView
                // resets layoutId to -1. Whichever of the two is called last wins.
                DYPopupWindow.setLayoutId(window, layoutId);
                DYPopupWindow.setContentView(window, (View) null);
                return this;
            }
        }

        public Builder setContentView(View contentView) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{contentView}, this, patchRedirect, false, 5725, new Class[]{View.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setContentView(window, contentView);
                DYPopupWindow.setLayoutId(window, -1);
                return this;
            }
        }

        public Builder setOutsideTouchable(boolean touchable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(touchable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5726, new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setOutsideTouchable(window, touchable);
                return this;
            }
        }

        public Builder setAnimationStyle(int animationStyle) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(animationStyle)}, this, patchRedirect, false, 5727, new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setAnimationStyle(window, animationStyle);
                return this;
            }
        }

        public Builder setClippingEnabled(boolean enable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5728, new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setClippingEnabled(window, enable);
                return this;
            }
        }

        public Builder setIgnoreCheekPress(boolean ignoreCheekPress) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(ignoreCheekPress ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5729, new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setIgnoreCheekPress(window, ignoreCheekPress);
                return this;
            }
        }

        public Builder setInputMethodMode(int inputMethodMode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(inputMethodMode)}, this, patchRedirect, false, 5730, new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setInputMethodMode(window, inputMethodMode);
                return this;
            }
        }

        public Builder setDismissListener(PopupWindow.OnDismissListener dismissListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dismissListener}, this, patchRedirect, false, 5731, new Class[]{PopupWindow.OnDismissListener.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setDismissListener(window, dismissListener);
                return this;
            }
        }

        public Builder setSoftInputMode(int softInputMode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(softInputMode)}, this, patchRedirect, false, 5732, new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setSoftInputMode(window, softInputMode);
                return this;
            }
        }

        public Builder setTouchable(boolean touchable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(touchable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5733, new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setTouchable(window, touchable);
                return this;
            }
        }

        public Builder setBackground(Drawable background) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{background}, this, patchRedirect, false, 5734, new Class[]{Drawable.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setBackground(window, background);
                return this;
            }
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{clickListener}, this, patchRedirect, false, 5735, new Class[]{View.OnClickListener.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setClickListener(window, clickListener);
                return this;
            }
        }

        public Builder setTouchInterceptor(View.OnTouchListener touchListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{touchListener}, this, patchRedirect, false, 5736, new Class[]{View.OnTouchListener.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                DYPopupWindow.setTouchInterceptor(window, touchListener);
                return this;
            }
        }

        public Builder setAttachedInDecor(Boolean attachedInDecor) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{attachedInDecor}, this, patchRedirect, false, 5737, new Class[]{Boolean.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            } else {
                // The boxed Boolean is unboxed into the primitive field when it is stored.
                DYPopupWindow.setAttachedInDecor(window, attachedInDecor);
                return this;
            }
        }

        public DYPopupWindow build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5738, new Class[0], DYPopupWindow.class);
            if (result.isSupport) {
                return (DYPopupWindow) result.result;
            } else {
                // Creates the PopupWindow now. Builder calls made after build() change fields on
                // the window but do not reconfigure the popup that already exists.
                DYPopupWindow.buildPopupWindow(this.window);
                return this.window;
            }
        }
    }
}
