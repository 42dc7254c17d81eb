/*
 * Builds and posts two notifications from cached static builders. The recording notification uses
 * id 111000 and carries Start and Stop buttons that broadcast to RecordingBroadcastReceiver. The
 * press notification uses id 222000 and has no buttons. Each show call creates its manager and
 * builder only when they are null, then rewrites the content and posts.
 * updateRecordingNotification reuses the cached recording builder to mark recording as started.
 * cancelRecordingNotification removes the recording notification and nulls its cache, so the next
 * show or update call starts from a new builder. refreshNotifications chains these steps, ordered
 * by the key_noti_show setting.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.view.App;
import com.caltezo.emocallrecorder.view.activity.MainActivity;

public class NotificationHelper {

    /**
     * Channel id of the recording notification; the press notification passes its own literal id
     * instead.
     */
    static  String channelId="channel_id_record";
	/**
	 * Cached recording builder, then the press builder, shared by every call until
	 * cancelRecordingNotification nulls the recording pair.
	 */
	private static NotificationCompat.Builder builder;
	private static NotificationCompat.Builder builderSecondary;
	private static NotificationManager notificationManager,notificationManagerSecondary;
	/**
	 * The Start and Stop broadcast intents differ only in these actions, which keeps their
	 * PendingIntents distinct even though both use request code 111000.
	 */
	public static String actionStart="ACTION_IS_START",actionStop="ACTION_IS_STOP" ;


	/**
	 * Runs only on API 26 and later. Both channels get the same name and description, high
	 * importance and a red light. The vibration pattern is no delay, 1000 ms on, 500 ms off, 1000
	 * ms on.
	 */
	private static void createChannel(NotificationManager notificationManager, String channelId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = App.getContext().getString(R.string.my_notification);
			String description = App.getContext().getString(R.string.channel_des);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(
					channelId, name, importance);
			mChannel.setDescription(description);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
			mChannel.enableVibration(true);
			notificationManager.createNotificationChannel(mChannel);
		}
	}


	/**
	 * With a cached builder, adds the start sound and start title and nulls the intent of action
	 * 0, the Start button, so only Stop still acts. Index 0 exists because
	 * showRecordingNotification always adds Start first. Without a cache, it first posts a fresh
	 * notification with a null Start intent. In both cases the returned notification is built but
	 * not posted here; RestrictedApi is suppressed for the mActions access.
	 */
	@SuppressLint("RestrictedApi")
	public static Notification updateRecordingNotification(Context context){
		if (notificationManager!=null&&builder!=null)
		{
			Uri path = Uri.parse("android.resource://"+context.getPackageName()+"/raw/start_recording");
			builder.setSound(path);
			builder.setContentTitle(context.getString(R.string.start_record));
			// drop the intent of the first (start) action
			builder.mActions.get(0).actionIntent = null;

			return builder.build();
		}else{
			// Posting the muted form also fills builder and notificationManager, which the next
			// lines depend on.
			showRecordingNotification(true, context);
			Uri path = Uri.parse("android.resource://"+context.getPackageName()+"/raw/start_recording");
			builder.setSound(path);
			builder.setContentTitle("Start recording.......");
			// Ongoing, so the returned notification cannot be swiped away.
			builder.setOngoing(true);
			return builder.build();
		}
	}

	/**
	 * muteNotification true gives the Start button a null intent, false gives it the start
	 * broadcast. Stop always sends the stop broadcast. The result is posted under id 111000.
	 */
	public static Notification showRecordingNotification(boolean muteNotification,Context con)
	{

		if (notificationManager==null||builder==null) {
			// 1. Create/Retrieve Notification Manager for in-app notifications
			notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);

			// 2. Create/Retrieve Notification Builder for creating notifications
			builder = new NotificationCompat.Builder(con, channelId);
		}

		// 3. Set up main Intent/Pending Intents for notification
		createChannel(notificationManager, channelId);
		final  Intent launchIntent = new Intent(con, MainActivity.class);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for an equal intent and request code
		// before this one is made.
		PendingIntent contentIntent = PendingIntent.getActivity(con, 111000,launchIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_UPDATE_CURRENT);
		Intent intentActionStart = new Intent(con, RecordingBroadcastReceiver.class);
		intentActionStart.setAction(actionStart);
		Intent intentActionStop=new Intent(con, RecordingBroadcastReceiver.class);
		intentActionStop.setAction(actionStop);

		builder.setContentIntent(contentIntent);
		if (!SettingsManager.getInstance(con).getBooleanDefaultFalse("key_noti_show")) {
			builder.setAutoCancel(false);
		}

		builder.setContentTitle(con.getString(R.string.start_record_txt));

		PendingIntent pendingActionStart = PendingIntent.getBroadcast(con, 111000, intentActionStart, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntentActionStop=PendingIntent.getBroadcast(con,111000,intentActionStop,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_UPDATE_CURRENT);
		// 4. Add Recording Status Action for notification, in place of those a cached builder holds
		builder.clearActions();
		if (muteNotification) {
			builder.addAction(R.drawable.play_rec_noti, con.getString(R.string.start),null);
			builder.addAction(R.drawable.stop_rec_noti, con.getString(R.string.stop), pendingIntentActionStop);
		} else {
			builder.addAction(R.drawable.play_rec_noti, con.getString(R.string.start),pendingActionStart);
			builder.addAction(R.drawable.stop_rec_noti, con.getString(R.string.stop), pendingIntentActionStop);
		}

		// 5. Update notification icons/labels to reflect recording state
		Bitmap icon = BitmapFactory.decodeResource(con.getResources(),
				R.mipmap.app_icon);
		builder.setLargeIcon(icon);
		builder.setSmallIcon(android.R.drawable.star_on);
		// Final state is swipeable and auto-cancelled, unless key_noti_show is set, which pins it
		// as ongoing.
		builder.setOngoing(false);
		builder.setAutoCancel(true);
		if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_noti_show")) {
			builder.setOngoing(true);
		}

		// build() runs twice, so the posted and the returned notifications are separate objects
		// with the same settings.
		notificationManager.notify(111000, builder.build());
		return builder.build();
	}

	/**
	 * Cancels and forgets the recording notification, optionally posts the press notification,
	 * then re-posts the recording notification with an active Start button only when key_noti_show
	 * is on.
	 */
	public static void refreshNotifications(Context context,boolean showPress){
		cancelRecordingNotification();
		if (showPress)
		showPressNotification(context);
		if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_noti_show")) {
			showRecordingNotification(false, context);
		}
	}
	/**
	 * Same pattern as showRecordingNotification, with its own cached manager and builder and
	 * channel channel_id_record_2. It uses 222000 for both the post id and the launch
	 * PendingIntent, and has no buttons. cancelRecordingNotification never clears this cache.
	 */
	public static Notification showPressNotification(Context con)
	{

		if (notificationManagerSecondary==null||builderSecondary==null) {
			// 1. Create/Retrieve Notification Manager for in-app notifications
			notificationManagerSecondary = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);

			// 2. Create/Retrieve Notification Builder for creating notifications
			builderSecondary = new NotificationCompat.Builder(con, "channel_id_record_2");
		}

		// 3. Set up main Intent/Pending Intents for notification
		String cId="channel_id_record_2";
		createChannel(notificationManagerSecondary, cId);
		final  Intent launchIntent = new Intent(con, MainActivity.class);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(con, 222000,launchIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_UPDATE_CURRENT);
		builderSecondary.setContentIntent(contentIntent);

		builderSecondary.setContentTitle(con.getString(R.string.press_show));

		// 5. Update notification icons/labels to reflect recording state
		Bitmap icon = BitmapFactory.decodeResource(con.getResources(),
				R.mipmap.app_icon);
		builderSecondary.setLargeIcon(icon);
		builderSecondary.setSmallIcon(android.R.drawable.star_on);
		builderSecondary.setOngoing(false);
		builderSecondary.setAutoCancel(true);

		builderSecondary.build().flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManagerSecondary.notify(222000, builderSecondary.build());
		return builderSecondary.build();
	}
	/**
	 * Does nothing when no recording manager is cached. Otherwise cancels id 111000 and drops the
	 * manager and builder.
	 */
	public static void  cancelRecordingNotification()
	{
		if (notificationManager!=null)
		{
		  	notificationManager.cancel(111000);
			notificationManager=null;
			builder=null;
		}
	}
}
