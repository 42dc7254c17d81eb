package com.caltezo.emocallrecorder.view.activity;

import com.caltezo.emocallrecorder.adsdk.AdDismissListener;

/**
 * Closes the player once the back-press interstitial is dismissed.
 */
class ViewerAdDismissListener implements AdDismissListener {
    final VideoViewActivity activity;

    ViewerAdDismissListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissed() {
        activity.finish();
    }
}
