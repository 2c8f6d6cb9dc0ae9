/*
 * Relays title-bar state to a PublishTitleContract view and forwards the bar's cancel and publish
 * actions to a CallBack given at construction. Each method first asks PatchProxy.proxy and returns
 * at once when it reports isSupport. Otherwise it forwards to the view or callback, and skips the
 * call when that target is null.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.view.mvp.PublishTitleContract;

public class PublishTitlePresenter implements PublishTitleContract.IPresenter{
    public static PatchRedirect patch$Redirect;

    public PublishTitleContract.IView view;
    public CallBack callBack;

    /**
     * The view is dereferenced before being stored, so it must be non-null here even though later
     * methods null-check the field; a null callBack only makes cancel and publish do nothing.
     */
    public PublishTitlePresenter(PublishTitleContract.IView view, CallBack callBack) {
        view.setPresenter(this);
        this.view = view;
        this.callBack = callBack;
    }

    @Override
    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patch$Redirect, false, 7739, new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        if (view != null) {
            view.setTitle(title);
        }
    }

    @Override
    public void setFinish(String count) {
        if (PatchProxy.proxy(new Object[]{count}, this, patch$Redirect, false, 7740, new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        if (view != null) {
            view.setFinish(count);
        }
    }

    @Override
    public void setPublishBtnEnable(boolean status) {
        // For the proxy call the boolean is boxed as a Byte, 1 for true and 0 for false, while the
        // declared parameter type stays boolean.class.
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 7738,
                new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        if (view != null) {
            view.setPublishBtnEnable(status);
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7741, new Class[0], void.class).isSupport) {
            return;
        }
        if (callBack != null) {
            callBack.cancel();
        }
    }

    @Override
    public void publish() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7742, new Class[0], void.class).isSupport) {
            return;
        }
        if (callBack != null) {
            // The publish action reaches the callback as onConfirm, not as a method of the same
            // name.
            callBack.onConfirm();
        }
    }

    /**
     * Receiver for the two title-bar actions: publish calls onConfirm, and cancel calls cancel.
     */
    public interface CallBack {
        PatchRedirect patch$Redirect = null;

        void onConfirm();

        void cancel();
    }
}
