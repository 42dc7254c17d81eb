/*
 * Reacts to shakes during recording. Whenever a shake count is reported and the key_shake_phone
 * setting is on, it sends the stop action to RecordingBroadcastReceiver and reports the recording
 * as stopped.
 */
package com.caltezo.emocallrecorder.service;

import android.content.Intent;

import app.recorder.Logger;
import app.util.NotificationHelper;
import app.util.RecorderUtils;
import app.util.SettingsManager;
import app.util.ShakeListener;

import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.view.App;

class ShakeCallback implements ShakeListener {
    final VideoCallRecorderService owner;

    ShakeCallback(VideoCallRecorderService service) {
        owner = service;
    }

    @Override
    public void onShakeCount(int count) {
        Logger.log("mShakeDetector", "mShakeDetector>>>count:"+count);
        // The setting is on by default. The count is only logged, so any single report is enough
        // to stop.
        if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultTrue("key_shake_phone")) {
            Logger.log("mShakeDetector", "mShakeDetector>>>destroy process");
            final Intent mIntent = new Intent(App.getContext(), RecordingBroadcastReceiver.class);
            mIntent.setAction(NotificationHelper.actionStop);
            owner.sendBroadcast(mIntent);
            RecorderUtils.reportRecordingStopped();
        }
    }
}
