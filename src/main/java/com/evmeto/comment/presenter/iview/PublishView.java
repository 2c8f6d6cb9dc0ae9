/*
 * Generic publish callbacks; T is the payload type handed to onPublishSuccess, and progress is a
 * double.
 */
package com.evmeto.comment.presenter.iview;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface PublishView<T> {
    public static  PatchRedirect patchRedirect = null;
    void showProgress(double progress);

    void onPublishSuccess(T t);

    void onPublishError(int errorCode, String msg, String content);

    void setPublishEnabled(boolean enabled);
}
