/*
 * Click handler that passes a tap to the edited-video activity's onBackPressed, so the button acts
 * like the system back key.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;

class EditedVideoBackListener implements View.OnClickListener {
    final EditedVideoActivity activity;

    EditedVideoBackListener(EditedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
