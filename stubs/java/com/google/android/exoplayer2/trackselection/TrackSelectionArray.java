// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer:exoplayer, not served). A player that reports
// its states to its listeners and renders nothing; only the members this app uses.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length = 0;
}
