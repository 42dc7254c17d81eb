/*
 * Flow callback passed in by showAd when nothing needs to run after the flow ends.
 */
package com.caltezo.emocallrecorder.adsdk;

class NoOpCallback implements callbacks.AdFlowCallback {
    NoOpCallback(AppOpenAdManager appOpenAdManager) {


    }

    @Override
    public void onFlowComplete() {
        // No-op
    }
}
