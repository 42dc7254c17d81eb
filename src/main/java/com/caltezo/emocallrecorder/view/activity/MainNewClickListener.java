/*
 * Click handler that opens the edited-video screen through the main activity's openActivity
 * helper, the same target as the edit-list handler.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class MainNewClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainNewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(EditedVideoActivity.class);
    }
}
