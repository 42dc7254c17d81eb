/*
 * Posts a low-priority, ongoing notification in the service category with id 1337 and returns the
 * id together with the notification. showServiceNotification creates the channel first, because on
 * API 26 and later a notification for a channel that does not exist is not shown, and then builds
 * and posts the notification.
 */
package app.recorder;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.caltezo.emocallrecorder.R;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

public class ServiceNotificationHelper {
    private static Notification buildServiceNotification(Context context) {
        // This id must stay equal to the one in createServiceChannel; the two are separate
        // literals.
        String NOTIFICATION_CHANNEL_ID = "com.example.screencapture.channel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        Notification notification = builder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("screenshot record")
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setShowWhen(true)
                .build();
        return notification;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createServiceChannel(Context context) {
        // The runtime check keeps the channel code off older releases, where NotificationChannel
        // does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.example.screencapture.channel";
            String channelName = "com.example.screencapture.channel";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            // Private visibility hides the notification's content on a secure lock screen.
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(chan);
        }
    }

    /**
     * Returns a raw Pair of the Integer id and the Notification, so callers must cast its members.
     */
    public static Pair showServiceNotification(Context context) {
        createServiceChannel(context);
        int notificationId = 1337;
        Notification notification = buildServiceNotification(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
        return new Pair(notificationId, notification);
    }

}
