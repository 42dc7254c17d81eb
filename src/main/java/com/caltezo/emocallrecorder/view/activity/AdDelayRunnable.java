package com.caltezo.emocallrecorder.view.activity;

import android.widget.LinearLayout;

import com.caltezo.emocallrecorder.R;

/**
 * Loads the AdMob banner into ad_container. onKeyDown reveals it once loaded. It is posted with a
 * 500 ms delay and removed in onDestroy.
 */
class AdDelayRunnable implements Runnable {
    final MainActivity activity;

    AdDelayRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {

        MainActivity mainActivity = this.activity;

        mainActivity.loadAdmobBanner((LinearLayout) activity.findViewById(R.id.ad_container), true);
    }
}
