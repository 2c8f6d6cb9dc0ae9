/*
 * Contract for rich content carried as an HTML string: view and presenter both get and set that
 * string, expose the hosting activity and accept forwarded activity results, declaring identical
 * members on each side.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

public interface RichContentEditorContract {

    PatchRedirect patchRedirect = null;

    interface IView extends BaseView<IPresenter>{
        PatchRedirect viewPatchRedirect = null;

        Activity getActivity();

        void setHtmlString(String string);

        String getHtmlString();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface IPresenter extends BasePresenter{
        PatchRedirect presenterPatchRedirect = null;

        void setHtmlString(String string);

        String getHtmlString();

        Activity getActivity();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
