/*
 * Shows the given message as a short toast on the editor; it touches the UI, so it has to be run
 * on the main thread.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.widget.Toast;

/**
 * Shows the trimmer's error message.
 */
class TrimErrorRunnable implements Runnable {
    final VideoEditorActivity activity;
    final String message;

    TrimErrorRunnable(VideoEditorActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
