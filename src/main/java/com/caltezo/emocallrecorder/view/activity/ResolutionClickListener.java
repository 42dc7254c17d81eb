/*
 * Click handler that stores 640x640 as the pref_video_res preference and shows a long toast asking
 * the user to try recording again.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;
import android.widget.Toast;

import app.recorder.PrefsHelper;

class ResolutionClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ResolutionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.getInstance(activity).putString("pref_video_res", "640x640");
        Toast.makeText(activity, "Update resolution. Please try to record now", Toast.LENGTH_LONG).show();
    }
}
