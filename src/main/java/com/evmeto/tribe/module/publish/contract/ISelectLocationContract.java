/*
 * Ties an IView to an IPresenter bound to it through MvpPresenter<IView>; neither adds methods to
 * the base types, and each patchRedirect, as an interface field, is a constant null.
 */
package com.evmeto.tribe.module.publish.contract;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

public interface ISelectLocationContract {
    PatchRedirect patchRedirect = null;

    public interface IView extends MvpView {
        PatchRedirect patchRedirect = null;

    }

    public interface IPresenter extends MvpPresenter<IView> {
        PatchRedirect patchRedirect = null;
    }
}
