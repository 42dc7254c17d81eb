/*
 * Click listener for EditedVideoActivity's back button. A click runs the activity's onBackPressed,
 * the same path the system back key takes.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class EditedVideoBackClickListener implements View.OnClickListener {
    final EditedVideoActivity activity;

    EditedVideoBackClickListener(EditedVideoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
