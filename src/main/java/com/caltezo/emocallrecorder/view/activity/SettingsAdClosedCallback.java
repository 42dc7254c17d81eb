package com.caltezo.emocallrecorder.view.activity;

import ads.AdClosedListener;

/**
 * Closes the settings screen once the interstitial is dismissed.
 */
class SettingsAdClosedCallback implements AdClosedListener {
    final SettingsActivity activity;

    SettingsAdClosedCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
