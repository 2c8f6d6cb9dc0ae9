/*
 * Receives show and hide notifications from a comment component.
 */
package com.evmeto.commentbridge.callback;

public interface ICommentHandler {

    void onShow();

    void onHide();

}
