/*
 * Declares callbacks for named dot events, video clicks, screen switches, completion and integer
 * play progress.
 */
package com.dranorex.player.view;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface VodPlayerDotCallback {
    PatchRedirect patchRedirect = null;

    void onDotEvent(String eventName);

    void onVideoClick();

    void onSwitchScreen();

    void onComplete();

    void onPlayProgress(int progress);
}
