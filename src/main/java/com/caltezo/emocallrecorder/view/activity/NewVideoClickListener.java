/*
 * Click listener for MainActivity's new-video button. A click opens EditedVideoActivity through
 * openActivity, the same screen as the edit-list button.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class NewVideoClickListener implements View.OnClickListener {
    final MainActivity activity;

    NewVideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.openActivity(EditedVideoActivity.class);
    }
}
