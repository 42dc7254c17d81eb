package com.caltezo.emocallrecorder.view.activity;

import android.widget.Toast;

/**
 * Says the edited video was saved, then opens the edited list and closes the editor as back does.
 */
class TrimSavedRunnable implements Runnable {
    final VideoEditorActivity activity;

    TrimSavedRunnable(VideoEditorActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, "Video saved", Toast.LENGTH_SHORT).show();
        activity.openEditedVideos();
        activity.finish();
    }
}
