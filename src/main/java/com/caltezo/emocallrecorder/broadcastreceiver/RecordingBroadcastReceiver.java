/*
 * Turns start and stop broadcasts into control of VideoCallRecorderService. A start action posts a
 * DelayedStartTask on a main-thread Handler after a configured delay. A stop action clears that
 * Handler's pending tasks and stops the service. Action names are compared case-insensitively, and
 * any other action is ignored.
 */
package com.caltezo.emocallrecorder.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.recorder.Logger;
import app.util.NotificationHelper;
import app.util.RecorderUtils;
import app.util.SettingsManager;

import com.caltezo.emocallrecorder.service.VideoCallRecorderService;
import com.caltezo.emocallrecorder.view.App;

public class RecordingBroadcastReceiver extends BroadcastReceiver {
    private Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Handler is made on first use and kept in the field, so the stop branch works on the
        // same Handler this receiver object posted to.
        if (handler == null)
            handler = new Handler(context.getMainLooper());

        final Intent mIntent = new Intent(context, VideoCallRecorderService.class);
        Logger.log("RecordingBroadcastReceiver", "onReceive>>>" + intent.getAction()
                +":context:"+context+":app context:"+App.getContext());
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(NotificationHelper.actionStart)) {
            int settingsTimeSeconds = SettingsManager.getInstance(context).getInt("key_start_time");
            int delay = RecorderUtils.getStartTimeSeconds(settingsTimeSeconds);
            Logger.log("RecordingBroadcastReceiver", "onReceive>>>startTime:" + delay);
            Logger.log("RecordingBroadcastReceiver", "starting");
            int callType = 0;
            try {
                callType = intent.getIntExtra("extra_call_type", 0);
            } catch (Exception e) {
            }
            mIntent.putExtra("extra_call_type", callType);
            // The delay is in seconds, so a result of 3 posts the task 3000 ms later. The call
            // type extra is copied across and defaults to 0 when it is absent.
            handler.postDelayed(new DelayedStartTask(this, context, mIntent), (long) (delay * 1000));
        } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(NotificationHelper.actionStop)) {
            Logger.log("RecordingBroadcastReceiver", "stoping");
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            context.stopService(mIntent);
        }
    }
}
