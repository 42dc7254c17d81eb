/*
 * Runnable that MainActivity posts 500 ms after onCreate. When it runs, it loads the AdMob banner
 * into the activity's ad_container view.
 */
package com.caltezo.emocallrecorder.view.activity;

import com.caltezo.emocallrecorder.R;

class AdDelayRunnable implements Runnable {
    final MainActivity activity;

    AdDelayRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {

        activity.loadAdmobBanner(activity.findViewById(R.id.ad_container), true);
    }
}
