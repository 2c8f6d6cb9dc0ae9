/*
 * Receives the text of a comment once it is published.
 */
package com.evmeto.commentbridge.callback;

public interface IPublisherCallBack {
    void onPublish(String content);
}
