/*
 * Subclasses of this subscriber report true from isAnchor instead of the inherited value.
 */
package com.evmeto.sdk.net.callback;

public abstract class AnchorAPISubscriber extends APISubscriber{

    @Override
    public boolean isAnchor() {
        return true;
    }
}
