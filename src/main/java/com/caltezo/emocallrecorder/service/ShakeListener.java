/*
 * Stops recording when the recorder service reports a shake and the key_shake_phone flag is on.
 * Each report reads that flag from the app-wide preferences. If the flag is on, it sends a
 * stop-action broadcast to RecordingBroadcastReceiver through the service, then reports that
 * recording has stopped.
 */
package com.caltezo.emocallrecorder.service;

import android.content.Context;
import android.content.Intent;

import com.caltezo.emocallrecorder.adsdk.MyApplication;
import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;

import app.recorder.Logger;
import app.recorder.NotificationHelper;
import app.recorder.PrefsHelper;
import app.util.RecorderUtils;

class ShakeListener implements app.util.ShakeListener {

    final VideoCallRecorderService service;

    ShakeListener(VideoCallRecorderService service) {
        this.service = service;
    }

    @Override
    public void onShakeCount(int hitCount) {
        // The hit count is only logged, so any reported shake can trigger a stop.
        Logger.log("mShakeDetector", "mShakeDetector>>>count:" + hitCount);
        Context context = MyApplication.getAppContext();
        PrefsHelper prefsHelper = PrefsHelper.getInstance(context);
        if (prefsHelper.getFlagDefaultTrue("key_shake_phone")) {
            Logger.log("mShakeDetector", "mShakeDetector>>>destroy process");
            // The explicit intent names the receiver class and carries the stop action, so only
            // that receiver handles it.
            Intent intent = new Intent(MyApplication.getAppContext(), RecordingBroadcastReceiver.class);
            intent.setAction(NotificationHelper.actionStop);
            service.sendBroadcast(intent);
            // sendBroadcast returns without waiting for the receiver, so the stop is reported
            // before the receiver has necessarily handled it.
            RecorderUtils.reportRecordingStopped();
        }
    }
}
