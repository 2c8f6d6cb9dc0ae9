// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer:exoplayer, not served). A player that reports
// its states to its listeners and renders nothing; only the members this app uses.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed) {
        this(speed, 1f);
    }

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
