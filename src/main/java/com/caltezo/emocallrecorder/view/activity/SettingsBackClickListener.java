/*
 * Click handler that passes a tap to the settings activity's onBackPressed, so the on-screen back
 * button acts like the back key.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
