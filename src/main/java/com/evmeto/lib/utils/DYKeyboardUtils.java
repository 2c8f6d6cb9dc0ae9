/*
 * Opens and closes the soft keyboard through the InputMethodManager of a view's or context's
 * context. showKeyboard makes the view focusable and focuses it before asking for the keyboard,
 * and hideKeyboard closes it by the view's window token. hideKeyboardForContext finds the activity
 * behind a context and hands its focused view, or else its decor view, to hideKeyboard. The
 * methods skip their work when the view, activity or manager is null.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class DYKeyboardUtils {

    private static InputMethodManager imm(Context context) {
        if (context == null) {
            return null;
        }
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // A view that can't take focus ignores requestFocus, and the input method shows only for
        // the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = imm(view.getContext());
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = imm(view.getContext());
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard from the focused view of the activity the context belongs to.
     */
    public static void hideKeyboardForContext(Context context) {
        Activity activity = DYActivityUtils.scanForActivity(context);
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Any view of the window will do here, since hiding only needs the window token, not a
            // focused editor.
            focus = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        hideKeyboard(focus);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager manager = imm(context);
        if (manager != null) {
            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
