// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie's header (size, fps, frame count, images) and runs its timeline, reporting frames to the
// callback; the frames themselves are not rendered. Only the members this app uses.
package com.opensource.svgaplayer;

/**
 * Replacement images and texts for named layers of a movie (none are set by this app).
 */
public class SVGADynamicEntity {
    public SVGADynamicEntity() {
    }
}
