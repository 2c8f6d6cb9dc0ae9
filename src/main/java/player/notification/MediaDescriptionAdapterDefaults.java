/*
 * Supplies a static fallback for the adapter's sub-text query, taking the adapter and player as
 * explicit arguments and ignoring both.
 */
package player.notification;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/**
 * Default implementations of {@link PlayerNotificationManager.MediaDescriptionAdapter} methods.
 */
public final class MediaDescriptionAdapterDefaults {

  @Nullable
  public static String $default$getCurrentSubText(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
    // Always null, so a caller using this fallback gets no sub-text.
    return null;
  }

}
