/*
 * Ties an IView to an IPresenter bound to it through MvpPresenter<IView>; neither declares methods
 * of its own, and each patchRedirect stays a null constant.
 */
package com.evmeto.tribe.module.publish.contract;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

public interface ReEditPublishContract {
    PatchRedirect patchRedirect = null;

    interface IView extends MvpView {
        PatchRedirect patchRedirect = null;

    }

    interface IPresenter extends MvpPresenter<IView> {
        PatchRedirect patchRedirect = null;
    }
}
