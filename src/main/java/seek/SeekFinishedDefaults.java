/*
 * Supplies an empty static default for a timestamp seeker's seek-finished callback.
 */
package seek;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class SeekFinishedDefaults {
    public static void $default$onSeekFinished(BinarySearchSeeker.TimestampSeeker timestampSeeker) {
    }
}
