// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer:exoplayer, not served). A player that reports
// its states to its listeners and renders nothing; only the members this app uses.
package com.google.android.exoplayer2.ui;

import android.app.Notification;

import com.google.android.exoplayer2.Player;

public class PlayerNotificationManager {
    public interface MediaDescriptionAdapter {
        default String getCurrentSubText(Player player) {
            return null;
        }
    }

    public interface NotificationListener {
        default void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        }

        default void onNotificationStarted(int notificationId, Notification notification) {
        }

        default void onNotificationCancelled(int notificationId) {
        }

        default void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        }
    }
}
