/*
 * Click handler that opens the edited-video screen on each tap through the main activity's
 * openActivity helper.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class MainEditListClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainEditListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(EditedVideoActivity.class);
    }
}
