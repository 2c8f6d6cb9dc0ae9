/*
 * Provides static no-op fallbacks for the notification listener callbacks. Each takes the listener
 * as its first argument, so a caller can run it in place of a callback the listener does not
 * implement.
 */
package player.notification;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/**
 * Default (no-op) implementations of {@link PlayerNotificationManager.NotificationListener} methods.
 */
public final class NotificationListenerDefaults {

    public static void $default$onNotificationPosted(PlayerNotificationManager.NotificationListener listener, int notificationId, Notification notification, boolean ongoing) {
    }

    @Deprecated
    public static void $default$onNotificationStarted(PlayerNotificationManager.NotificationListener listener, int notificationId, Notification notification) {
    }

    @Deprecated
    public static void $default$onNotificationCancelled(PlayerNotificationManager.NotificationListener listener, int notificationId) {
    }

    /**
     * Of the two cancel overloads, only this one carrying dismissedByUser is not deprecated, and
     * both ignore every argument.
     */
    public static void $default$onNotificationCancelled(PlayerNotificationManager.NotificationListener listener, int notificationId, boolean dismissedByUser) {
    }

}
