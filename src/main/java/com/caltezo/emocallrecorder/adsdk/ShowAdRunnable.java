/*
 * Deferred task that calls AppOpenManager.showAdIfAvailable, which shows a loaded ad or else
 * starts a new load.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.util.Log;

class ShowAdRunnable implements Runnable {
    AppOpenManager appOpenManager;

    ShowAdRunnable(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void run() {
        appOpenManager.showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
};
