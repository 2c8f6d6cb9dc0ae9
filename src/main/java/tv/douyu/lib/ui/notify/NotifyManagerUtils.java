package tv.douyu.lib.ui.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Builds notification builders on the right channel. On Android 8+ the channel is created (once,
 * the system ignores repeats) before the builder is handed out.
 */
public class NotifyManagerUtils {
    public static PatchRedirect patchRedirect;

    public static final String DEFAULT_CHANNEL_ID = "default";
    public static final String DEFAULT_CHANNEL_NAME = "default";

    /**
     * @param channelId   notification channel id
     * @param channelName channel name shown in the system settings
     * @param priority    NotificationCompat priority (PRIORITY_MIN..PRIORITY_MAX); also decides
     *                    the channel importance
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context, String channelId, String channelName, int priority) {
        String id = TextUtils.isEmpty(channelId) ? DEFAULT_CHANNEL_ID : channelId;
        String name = TextUtils.isEmpty(channelName) ? DEFAULT_CHANNEL_NAME : channelName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(id) == null) {
                NotificationChannel channel = new NotificationChannel(id, name, toImportance(priority));
                manager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
        builder.setPriority(priority);
        return builder;
    }

    /**
     * Builder on the default channel.
     */
    public static NotificationCompat.Builder createBuilder(Context context, int priority) {
        return createNotificationBuilder(context, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, priority);
    }

    public static int toImportance(int priority) {
        if (priority >= NotificationCompat.PRIORITY_HIGH) {
            return NotificationManager.IMPORTANCE_HIGH;
        } else if (priority == NotificationCompat.PRIORITY_DEFAULT) {
            return NotificationManager.IMPORTANCE_DEFAULT;
        } else if (priority == NotificationCompat.PRIORITY_LOW) {
            return NotificationManager.IMPORTANCE_LOW;
        }
        return NotificationManager.IMPORTANCE_MIN;
    }
}
