// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served): reads an SVGA
// movie's header (size, fps, frame count, images) and runs its timeline, reporting frames to the
// callback; the frames themselves are not rendered. Only the members this app uses.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
