/*
 * Click handler for the exit dialog's confirm action: it first hides the dialog's layout, then
 * finishes the main activity, which closes that screen.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;
import android.widget.LinearLayout;

class ExitDialogExitListener implements View.OnClickListener {
    final MainActivity activity;
    final LinearLayout layout;

    ExitDialogExitListener(MainActivity activity, LinearLayout view) {
        this.activity = activity;
        this.layout = view;
    }

    @Override
    public void onClick(View v) {
        // The layout is hidden before finish so the dialog is gone while the activity is closing.
        layout.setVisibility(View.GONE);
        activity.finish();
    }
}
