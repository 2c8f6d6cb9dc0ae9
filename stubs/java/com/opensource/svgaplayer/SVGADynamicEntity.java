// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie (size, fps, frame count, images, each sprite's image and per-frame alpha and layout), runs its
// timeline, reporting frames to the callback, and draws each sprite's image at its frame's layout
// (transforms, shapes, masks and audio are not played). Only the members this app uses.
package com.opensource.svgaplayer;

/**
 * Replacement images and texts for named layers of a movie (none are set by this app).
 */
public class SVGADynamicEntity {
    public SVGADynamicEntity() {
    }
}
