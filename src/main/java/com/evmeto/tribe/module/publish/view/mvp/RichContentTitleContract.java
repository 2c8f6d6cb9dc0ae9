/*
 * Contract for a rich content title: view and presenter each get and set a title string and expose
 * onDestroy for teardown.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

public interface RichContentTitleContract {
    PatchRedirect patchRedirect = null;

    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect = null;

        void setTitle(String title);

        String getTitle();

        void onDestroy();
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;

        void setTitle(String title);

        String getTitle();

        void onDestroy();
    }
}
