/*
 * Click listener for MainActivity's edit-list button. A click asks the activity to open
 * EditedVideoActivity through openActivity.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class EditListClickListener implements View.OnClickListener {
    final MainActivity activity;

    EditListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openActivity(EditedVideoActivity.class);
    }
}
