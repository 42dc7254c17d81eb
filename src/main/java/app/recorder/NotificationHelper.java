/*
 * Posts and updates the app's two notifications. One is a recording notification (id 111000,
 * channel channel_id_record) with Start and Stop actions that broadcast to
 * RecordingBroadcastReceiver; the other is a press-show notification (id 222000, channel
 * channel_id_record_2). Each keeps a cached NotificationManager and builder in static fields: the
 * recording pair is created by showRecordingNotification, reused by showStartRecordingNotification
 * and dropped by cancelNotification, so the next show starts from a fresh builder. The
 * key_noti_show preference decides whether the recording notification is ongoing and whether
 * updateRecordingNotification posts it again. The channel is created before each post on API 26
 * and later.
 */
package app.recorder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.MyApplication;
import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.view.activity.MainActivity;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    private static NotificationManager notificationManager;
    private static NotificationManager channelManager;
    private static NotificationCompat.Builder notificationBuilder;
    /**
     * Action strings set on the Start and Stop broadcast intents.
     */
    public static String actionStart = "ACTION_IS_START";
    public static String actionStop = "ACTION_IS_STOP";
    private static NotificationCompat.Builder channelBuilder;
    static String channelId = "channel_id_record";

    /**
     * Removes the recording notification and clears the cached manager and builder so the next
     * show builds afresh; with nothing cached it does nothing.
     */
    public static void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(111000);
            notificationManager = null;
            notificationBuilder = null;
        }
    }


    public static void showRecordingNotification(boolean isStart, Context context) {

        // Reuses the cached builder, so settings from earlier calls, such as the start sound,
        // remain unless they are overwritten below.
        if (notificationManager == null || notificationBuilder == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
        }
        createNotificationChannel(notificationManager, channelId);

        Intent homeAct = new Intent(context, MainActivity.class);
        homeAct.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 111000 is shared by this and both broadcast PendingIntents; they stay
        // distinct because the kind, the target component or the action differs.
        PendingIntent main = PendingIntent.getActivity(context, 111000, homeAct, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(main);


        Intent intentS = new Intent(context, RecordingBroadcastReceiver.class);
        intentS.setAction(actionStart);
        Intent intentE = new Intent(context, RecordingBroadcastReceiver.class);
        intentE.setAction(actionStop);

        if (!PrefsHelper.getInstance(context).getFlag("key_noti_show")) {
            notificationBuilder.setAutoCancel(false);
        }
        notificationBuilder.setContentTitle(context.getString(R.string.start_record_txt));

        PendingIntent startIntent = PendingIntent.getBroadcast(context, 111000, intentS, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent stopIntent = PendingIntent.getBroadcast(context, 111000, intentE, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // While recording, the start action gets no intent, so only stop responds. A cached
        // builder's actions are replaced.
        notificationBuilder.clearActions();
        if (isStart) {
            notificationBuilder.addAction(R.drawable.play_green, context.getString(R.string.start), null);
            notificationBuilder.addAction(R.drawable.stop_red, context.getString(R.string.stop), stopIntent);
        } else {
            notificationBuilder.addAction(R.drawable.play_green, context.getString(R.string.start), startIntent);
            notificationBuilder.addAction(R.drawable.stop_red, context.getString(R.string.stop), stopIntent);
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        // These defaults are reset on every call: tapping dismisses the notification, and it can
        // be swiped away unless the flag below marks it ongoing.
        notificationBuilder.setLargeIcon(icon)
                .setSmallIcon(android.R.drawable.star_on)
                .setOngoing(false)
                .setAutoCancel(true);


        // Reads the flag through the application context rather than the context argument;
        // PrefsHelper keeps whichever context first created it in any case.
        if (PrefsHelper.getInstance(MyApplication.getAppContext()).getFlag("key_noti_show")) {
            notificationBuilder.setOngoing(true);
        }

        notificationManager.notify(111000, notificationBuilder.build());

    }


    public static void showPressShowNotification(Context context) {
        // Separate cached manager and builder from the recording notification, so
        // cancelNotification leaves this one alone.
        if (channelManager == null || channelBuilder == null) {
            channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            channelBuilder = new NotificationCompat.Builder(context, "channel_id_record_2");
        }
        createNotificationChannel(channelManager, "channel_id_record_2");

        Intent homeAct = new Intent(context, MainActivity.class);
        homeAct.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent main = PendingIntent.getActivity(context, 222000, homeAct, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        channelBuilder.setContentIntent(main);
        channelBuilder.setContentTitle(context.getString(R.string.press_show));
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        channelBuilder.setLargeIcon(icon)
                .setSmallIcon(android.R.drawable.star_on)
                .setOngoing(false)
                .setAutoCancel(true);
        Notification notification = channelBuilder.build();
        // Sets auto-cancel directly on the built notification's flags as well, so tapping it
        // removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        channelManager.notify(222000, notification);

    }


    /**
     * Called before every post. Re-creating a channel with an existing id leaves its importance,
     * lights and vibration unchanged, so edits here reach only channels not yet created. The
     * vibration pattern means wait 0 ms, vibrate 1000, pause 500, vibrate 1000. Both channels
     * share this name and description.
     */
    private static void createNotificationChannel(NotificationManager manager, String channelId) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = MyApplication.getAppContext().getString(R.string.my_notification);
            String description = MyApplication.getAppContext().getString(R.string.channel_des);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }
    }

    @SuppressLint("RestrictedApi")
    public static void showStartRecordingNotification(Context context) {
        // With a cached builder, the existing recording notification is posted again with a start
        // sound and title, and the first action loses its intent; the first action is Start,
        // because it is added first in showRecordingNotification. mActions is a restricted field,
        // hence the lint suppression.
        if (notificationManager != null && notificationBuilder != null) {
            //playback sound
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getPackageName() + "/raw/start_recording");
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentTitle(context.getString(R.string.start_record));
            notificationBuilder.mActions.get(0).actionIntent = null;
            notificationManager.notify(111000, notificationBuilder.build());
        } else {
            // Without a cached builder, the notification is posted once in recording state, then
            // posted again with the sound, a literal title and ongoing set, whatever key_noti_show
            // holds.
            showRecordingNotification(true, context);
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getPackageName() + "/raw/start_recording");
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentTitle("Start recording.......");
            notificationBuilder.setOngoing(true);
            notificationManager.notify(111000, notificationBuilder.build());
        }
    }


    public static void updateRecordingNotification(Context context, boolean needShowPressShow) {
        // Cancelling first drops the cached builder, so the post below starts from a new builder
        // with no start sound.
        cancelNotification();
        if (needShowPressShow) {
            showPressShowNotification(context);
        }

        // Without key_noti_show, the recording notification stays removed.
        if (PrefsHelper.getInstance(MyApplication.getAppContext()).getFlag("key_noti_show")) {
            showRecordingNotification(false, context);
        }
    }

}
