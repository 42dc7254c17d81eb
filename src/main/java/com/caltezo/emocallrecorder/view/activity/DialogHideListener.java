/*
 * Click listener for the left button of MainActivity's exit panel. A click hides the given layout
 * and leaves the activity running.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;
import android.widget.LinearLayout;

class DialogHideListener implements View.OnClickListener {
    final LinearLayout layout;

    DialogHideListener(MainActivity activity, LinearLayout layout) {
        this.layout = layout;
    }

    public void onClick(View view) {
        this.layout.setVisibility(View.GONE);
    }
}
