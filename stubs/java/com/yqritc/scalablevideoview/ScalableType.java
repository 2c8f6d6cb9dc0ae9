// Stand-in for Android ScalableVideoView (com.yqritc.scalablevideoview.ScalableType), written from the project's
// calls: how a video is scaled into its view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    /**
     * Natural size, pinned to the top left.
     */
    LEFT_TOP,
    /**
     * Stretched to fill the view.
     */
    FIT_XY,
    /**
     * Whole video inside the view, aspect kept, centered.
     */
    FIT_CENTER,
    /**
     * View filled, aspect kept, the overflow cut off.
     */
    CENTER_CROP
}
