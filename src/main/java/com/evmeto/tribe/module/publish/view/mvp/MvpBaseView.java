/*
 * Extends the base MvpView so the view receives its presenter as a plain MvpPresenter through
 * setMvpPresenter.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * 发布MVP模式下BaseView
 */
public interface MvpBaseView extends MvpView {
    PatchRedirect patchRedirect = null;
    void setMvpPresenter(MvpPresenter presenter);
}
