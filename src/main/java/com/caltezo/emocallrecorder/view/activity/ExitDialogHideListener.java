/*
 * Click handler that dismisses the exit dialog by setting its layout to GONE, leaving the main
 * activity running with the dialog ready to show again.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.view.View;
import android.widget.LinearLayout;

class ExitDialogHideListener implements View.OnClickListener {
    final LinearLayout layout;

    ExitDialogHideListener(MainActivity activity, LinearLayout view) {
        this.layout = view;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
