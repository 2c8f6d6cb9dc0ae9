// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer:exoplayer, not served). A player that reports
// its states to its listeners and renders nothing; only the members this app uses.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /** The media this source reads. */
    Uri getUri();
}
