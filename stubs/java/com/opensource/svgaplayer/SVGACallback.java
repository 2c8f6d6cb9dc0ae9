// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie (size, fps, frame count, images, each sprite's image and per-frame alpha and layout), runs its
// timeline, reporting frames to the callback, and draws each sprite's image at its frame's layout
// (transforms, shapes, masks and audio are not played). Only the members this app uses.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
