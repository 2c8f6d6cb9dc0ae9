/*
 * Base for contract views, typed by the presenter each view receives through setPresenter.
 */
package com.evmeto.tribe.module.publish.view.base;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface BaseView<T> {
    PatchRedirect patchRedirect = null;

    void setPresenter(T presenter);
}
