/*
 * Runnable that starts the service described by the stored intent, using the stored context, when
 * it is run, and chooses the start call by platform version.
 */
package com.caltezo.emocallrecorder.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

class DelayedServiceStarter implements Runnable {
    final Context context;
    final Intent intent;

    DelayedServiceStarter(RecordingBroadcastReceiver recordingBroadcastReceiver, Context context, Intent serviceIntent) {
        this.context = context;
        this.intent = serviceIntent;
    }

    @Override
    public void run() {
        // From Android 8.0 (API 26) a service started while the app is in the background must be
        // started as a foreground service, and that service must then call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.context.startForegroundService(intent);
        } else {
            this.context.startService(this.intent);
        }
    }
}
