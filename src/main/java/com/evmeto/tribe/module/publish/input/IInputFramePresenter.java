/*
 * Defines the calls the input toolbar view and its host use to drive the presenter: enabling the
 * toolbar, keyboard and focus queries, forwarding activity results, view lifecycle, and function
 * panel events.
 */
package com.evmeto.tribe.module.publish.input;

import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.input.function.base.InputFunction;

public interface IInputFramePresenter {
    /**
     * Interface fields are implicitly public static final, so this is a constant null.
     */
    PatchRedirect patchRedirect = null;

    void setEnabled(boolean enabled);

    boolean isInputFocused();

    void showKeyboard();

    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    void onKeyboardVisibilityChanged(boolean visible);

    void onViewDestroyed();

    void onFunctionExpand(InputFunction inputFunction);

    void onFunctionSelected(InputFunction inputFunction);

    boolean isFunctionShowing();

}
