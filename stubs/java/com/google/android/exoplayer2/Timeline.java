// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer:exoplayer, not served). A player that reports
// its states to its listeners and renders nothing; only the members this app uses.
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }
    };

    public abstract int getWindowCount();

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
