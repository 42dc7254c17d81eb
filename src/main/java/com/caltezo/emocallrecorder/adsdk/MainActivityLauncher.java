/*
 * Runnable that opens MainActivity from the given SplashActivity and finishes the splash, so Back
 * does not return to it.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.content.Intent;

import com.caltezo.emocallrecorder.view.activity.MainActivity;

class MainActivityLauncher implements Runnable {

    final SplashActivity activity;

    MainActivityLauncher(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
