/*
 * A mutable pair of integer width and height, set by the constructor and left public.
 */
package com.evmeto.sdk.player;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class Size {
    public static PatchRedirect patchRedirect;
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
