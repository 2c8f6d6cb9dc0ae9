// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie (size, fps, frame count, images, each sprite's image and per-frame alpha and layout), runs its
// timeline, reporting frames to the callback, and draws each sprite's image at its frame's layout
// (transforms, shapes, masks and audio are not played). Only the members this app uses.
package com.opensource.svgaplayer;

/**
 * A span of frames: length frames starting at location.
 */
public class SVGARange {
    private final int location;
    private final int length;

    public SVGARange(int location, int length) {
        this.location = location;
        this.length = length;
    }

    public int getLocation() {
        return location;
    }

    public int getLength() {
        return length;
    }
}
