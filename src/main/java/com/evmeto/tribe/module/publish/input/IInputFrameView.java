/*
 * Defines what the presenter can ask of the input toolbar view: link back to it, control the
 * keyboard, add function icons, and show or hide itself.
 */
package com.evmeto.tribe.module.publish.input;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.input.function.base.InputFunction;

public interface IInputFrameView {
    PatchRedirect patchRedirect = null;

    void setPresenter(IInputFramePresenter presenter);

    void showKeyboard();

    void hideKeyboard();

    void addFunctionEntrance(InputFunction function);

    void show();

    void hide();

}
