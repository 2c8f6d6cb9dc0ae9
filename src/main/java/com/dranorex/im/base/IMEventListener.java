package com.dranorex.im.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * IM events dispatched by TIMKitImpl to every registered listener (IMKit.addEventListener).
 * Empty bodies: a listener overrides what it needs.
 */
public abstract class IMEventListener {

    /** The account logged in on another device. */
    public void onForceOffline() {
    }

    /** The user sign expired; log in again. */
    public void onUserSigExpired() {
    }

    /** The conversation list changed (new message, read, deleted ...). */
    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    /** New messages arrived. */
    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
