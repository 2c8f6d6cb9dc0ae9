/*
 * Contract for the top bar: the presenter receives title and finish text, enables or disables the
 * publish button, and handles cancel and publish actions. The view applies the same title, finish
 * text and enabled state.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

/**
 * 标题栏
 */
public interface PublishTitleContract {
    PatchRedirect patchRedirect = null;
    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect= null;

        void setTitle(String title);

        void setFinish(String text);

        void setPublishBtnEnable(boolean enable);
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;
        void setTitle(String title);

        void setFinish(String text);

        void cancel();

        void publish();

        void setPublishBtnEnable(boolean enable);
    }
}
