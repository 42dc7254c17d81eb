package com.caltezo.emocallrecorder.view.activity;

import app.recorder.Logger;

/**
 * Runs on the UI thread once the trimmer's video is ready; the trimmer shows it by itself.
 */
class VideoPreparedRunnable implements Runnable {
    final VideoEditorActivity activity;

    VideoPreparedRunnable(VideoEditorActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Logger.log("VideoEditorActivity", "onVideoPrepared");
    }
}
