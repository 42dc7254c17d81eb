/*
 * Callback that finishes the settings activity once the ad it is registered for is dismissed, so
 * the screen closes only after the ad is gone.
 */
package com.caltezo.emocallrecorder.view.activity;

import com.caltezo.emocallrecorder.adsdk.AdDismissListener;

class SettingsAdClosedCallback implements AdDismissListener {
    final SettingsActivity activity;

    SettingsAdClosedCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissed() {
        activity.finish();
    }
}
