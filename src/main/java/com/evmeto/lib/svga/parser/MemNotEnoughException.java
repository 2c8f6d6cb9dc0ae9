package com.evmeto.lib.svga.parser;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Reported to a ParseCompletion when free memory is below SVGAConfig.MinMemoryBeforePlayCheck, so
 * the animation is not parsed or played.
 */
public class MemNotEnoughException extends Exception {
    public static PatchRedirect patch$Redirect;

    public MemNotEnoughException(String message) {
        super(message);
    }
}
