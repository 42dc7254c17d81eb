package com.caltezo.emocallrecorder.view.activity;

import android.widget.Toast;

/**
 * Posted when the trimmer gives no output file.
 */
class TrimFailedRunnable implements Runnable {
    final VideoEditorActivity activity;

    TrimFailedRunnable(VideoEditorActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, "Video trim failed", Toast.LENGTH_SHORT).show();
    }
}
