package com.caltezo.emocallrecorder.view.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Confirms exit: hides the panel, then finishes MainActivity.
 */
class ExitConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final LinearLayout layout;

    ExitConfirmListener(MainActivity activity2, LinearLayout linearLayout) {
        this.activity = activity2;
        this.layout = linearLayout;
    }

    public void onClick(View view) {
        this.layout.setVisibility(View.GONE);
        this.activity.finish();
    }
}
