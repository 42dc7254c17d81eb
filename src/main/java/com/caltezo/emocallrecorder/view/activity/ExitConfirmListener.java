/*
 * Click listener for the right button of MainActivity's exit panel. It hides the panel layout
 * first and then finishes the activity, which closes the home screen.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;
import android.widget.LinearLayout;

class ExitConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final LinearLayout layout;

    ExitConfirmListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onClick(View view) {
        this.layout.setVisibility(View.GONE);
        this.activity.finish();
    }
}
