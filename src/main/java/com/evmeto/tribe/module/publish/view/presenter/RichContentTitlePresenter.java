/*
 * Delegates getting and setting the title, and the destroy notification, to a
 * RichContentTitleContract view. Each method returns early, or returns the proxy's value, when
 * PatchProxy.proxy reports isSupport. Otherwise it calls the view without a null check, so the
 * view passed in must stay non-null.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.view.mvp.RichContentTitleContract;

public class RichContentTitlePresenter implements RichContentTitleContract.IPresenter {
    public static PatchRedirect patch$Redirect;
    
    public RichContentTitleContract.IView view;
    
    public RichContentTitlePresenter(RichContentTitleContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patch$Redirect, false, 7807, new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        view.setTitle(title);
    }

    @Override
    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7808, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return view.getTitle();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7809, new Class[0], void.class).isSupport) {
            return;
        }
        // Destruction is only passed on to the view; the presenter keeps its reference to the view
        // afterwards.
        view.onDestroy();
    }
}
