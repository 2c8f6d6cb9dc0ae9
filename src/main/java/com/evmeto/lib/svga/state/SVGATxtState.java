package com.evmeto.lib.svga.state;

/**
 * A text state with its own text size (px) and colour.
 */
public interface SVGATxtState extends SVGAState {

    float getTextSize();

    int getTextColor();
}
