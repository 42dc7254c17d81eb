package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

/**
 * Opens SettingsActivity with the slide transition.
 */
class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.startSettingsWithTransition(activity);
    }
}
