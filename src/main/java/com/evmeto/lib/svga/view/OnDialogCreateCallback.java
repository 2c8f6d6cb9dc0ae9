/*
 * Receives an SVGAFullScreenDialog through onDialogCreate; SVGAShowUtil passes it to
 * SVGADialogParseCompletion.
 */
package com.evmeto.lib.svga.view;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnDialogCreateCallback {

    PatchRedirect patch$Redirect = null;

    void onDialogCreate(SVGAFullScreenDialog dialog);
}
