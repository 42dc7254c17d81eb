/*
 * Click handler that starts the settings screen through the main activity's static helper, passing
 * the activity it was built with.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class MainSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.startSettingsWithTransition(activity);
    }
}
