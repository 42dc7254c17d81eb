/*
 * Runnable that asks the main activity to load a banner ad into its ad_container view, passing
 * true. The container is looked up only when this runs, so the activity's layout must already be
 * set by then.
 */
package com.caltezo.emocallrecorder.view.activity;

import com.caltezo.emocallrecorder.R;

class MainAdBannerRunnable implements Runnable {
    final MainActivity activity;

    MainAdBannerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAdmobBanner(activity.findViewById(R.id.ad_container), true);
    }
}
