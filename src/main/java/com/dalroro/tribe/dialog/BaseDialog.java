/*
 * A DialogFragment base that shows a frameless, full-screen, bottom-gravity window and inflates
 * the layout a subclass returns from getLayoutResId(immersive). The chained setters only store
 * fields, and onCreateView reads those fields once, so call the setters before the dialog is
 * shown. The inflated root gets closeClickListener, so a tap on it runs onCloseClick, which by
 * default calls dismissSafely. onDismiss then notifies an optional OnDialogDismiss. When immersive
 * is false, the window applies the hide-bars flags and applies them again after each system UI
 * visibility change.
 */
package com.dalroro.tribe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.LibCommonMaterial.R;
import com.orhanobut.logger.MasterLog;

public abstract class BaseDialog extends DialogFragment {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "BaseDialog";

    public OnDialogDismiss dismissListener;
    /**
     * Attached to the inflated root in onCreateView. Subclasses change what a root tap does by
     * overriding onCloseClick, not by replacing this field.
     */
    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1632, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            onCloseClick();
        }
    };
    /**
     * Read only in onCreateView, where it chooses the layout and decides whether the system UI
     * listener is installed.
     */
    public boolean immersive = true;
    public boolean animated = true; //是否开启动画
    /**
     * Applied as window animations only when animated is still true at view creation.
     */
    public int animStyle = R.style.DialogAnimation_Vertical;//动画样式
    public abstract int getLayoutResId(boolean isImmersive);

    /**
     * False before onCreateDialog has produced a dialog, and false while that dialog is not
     * showing.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void onCloseClick() {
        dismissSafely();
    }

    /**
     * The unchecked cast lets a chained call keep the caller's subclass type. A mismatched T fails
     * with ClassCastException where the result is assigned.
     */
    public <T extends BaseDialog> T setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return (T) this;
    }

    /**
     * Works only once the dialog and its window exist. Before that it changes nothing but still
     * returns this for chaining.
     */
    public <T extends BaseDialog> T setDimAmount2(float dimAmount) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(dimAmount);
        }
        return (T) this;
    }

    public void setDismissListener(OnDialogDismiss dismissListener) {
        this.dismissListener = dismissListener;
    }

    public <T extends BaseDialog> T setAnimated(boolean animated) {
        this.animated = animated;
        return (T) this;
    }

    public <T extends BaseDialog> T setImmersive(boolean immersive) {
        this.immersive = immersive;
        return (T) this;
    }

    /**
     * Returns silently for a non-FragmentActivity context and for a finishing or destroyed
     * activity. An already added fragment is logged rather than shown twice. Exceptions from show,
     * such as IllegalStateException, are printed and swallowed.
     */
    public void showDialog(Context context, String tag) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;

        if (activity.isFinishing()) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        try {
            if (!isAdded()) {
                show(activity.getSupportFragmentManager(), tag);
            } else {
                MasterLog.logErrorWithTag(TAG, "isAdded(): " + isAdded() + " getActivity(): " + activity);
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before super.onCreateDialog, because the style and theme set here are used when
        // super builds the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PublishBaseDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The current immersive value lets a subclass return a different layout for each mode.
        View root = inflater.inflate(getLayoutResId(immersive), container, false);
        if (root != null){
            root.setOnClickListener(closeClickListener);
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            //Dialog的宽 + 高
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            //Gravity
            window.setGravity(Gravity.BOTTOM);//居下

            //Immersive
            if (!immersive) {
                // The listener re-applies the flags each time visibility changes, for example when
                // a touch brings the bars back.
                window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (PatchProxy.proxy(new Object[]{visibility}, this, patchRedirect, false, 1493, new Class[]{int.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        applySystemUiFlags();
                    }
                });
                // Applies the flags once right away, because the listener only fires on later
                // changes.
                applySystemUiFlags();
            }

            if (animated) {
                window.setWindowAnimations(animStyle);
            }
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs on every dismissal, including the one from dismissSafely.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    /**
     * Does nothing while no fragment manager is attached. Allowing state loss lets dismissal
     * happen even after the activity state has been saved, and any exception is printed instead of
     * thrown.
     */
    public void dismissSafely() {
        try {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without effect if the dialog, window or decor view is missing.
     */
    public void applySystemUiFlags() {
        if (getDialog() == null)
            return;

        Window window = getDialog().getWindow();
        if (window == null)
            return;

        if (window.getDecorView() == null)
            return;

        int flags =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // From KITKAT on, the sticky flag is added so the bars hide again on their own after the
        // user swipes them in.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Writes only when the value differs, so once the flags match, this call does not set them
        // again.
        if (window.getDecorView().getSystemUiVisibility() != flags) {
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }
}
