/*
 * Passes calls straight through between callers and a RichContentEditorContract view: getting and
 * setting the HTML content, handing activity results to the view and exposing the view's Activity.
 * Each method first consults PatchProxy.proxy and returns early, or returns the proxy's result,
 * when isSupport is set. Otherwise it delegates to the view with no null check, so the
 * constructor's view must stay non-null.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.view.mvp.RichContentEditorContract;

public class RichContentEditorPresenter implements RichContentEditorContract.IPresenter {
    public static PatchRedirect patch$Redirect;

    public RichContentEditorContract.IView view;

    public RichContentEditorPresenter(RichContentEditorContract.IView view) {
        // The field is assigned before registering with the view, so if setPresenter calls back
        // into this presenter, view is already set.
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public String getHtmlString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8255, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return view.getHtmlString();
    }

    @Override
    public void setHtmlString(String htmlString) {
        if (PatchProxy.proxy(new Object[]{htmlString}, this, patch$Redirect, false, 8254, new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        view.setHtmlString(htmlString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, 8257,
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupport) {
            return;
        }
        // Every request code is forwarded unfiltered, and the view decides which ones it handles.
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8256, new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        return view.getActivity();
    }
}
