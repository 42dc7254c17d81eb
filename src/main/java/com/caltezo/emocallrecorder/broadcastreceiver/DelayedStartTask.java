/*
 * Runnable that RecordingBroadcastReceiver posts with a delay to begin recording: from Android O
 * on it schedules the job tagged cleaner_service_job_tag, while earlier versions start the held
 * service intent directly.
 */
package com.caltezo.emocallrecorder.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.job.JobHelper;

class DelayedStartTask implements Runnable {
    final Context context;
    final Intent intent;

    DelayedStartTask(RecordingBroadcastReceiver receiver, Context context, Intent intent) {
                      this.context = context;
                      this.intent = intent;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobHelper.scheduleJob("cleaner_service_job_tag");
        } else {
            this.context.startService(this.intent);
        }
    }
}
