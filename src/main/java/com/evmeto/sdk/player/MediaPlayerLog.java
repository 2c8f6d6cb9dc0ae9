/*
 * Holds the one shared tag string for player log lines.
 */
package com.evmeto.sdk.player;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class MediaPlayerLog {
    public static PatchRedirect patchRedirect;

    public static final String LOG_TAG = "DYMediaPlayer";
}
