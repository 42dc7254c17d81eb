package com.caltezo.emocallrecorder.adsdk;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Keeps AppOpenManager's shared showing flag in step with the ad on screen, and reloads after
 * dismissal.
 */
class AppOpenFullScreenCallback extends FullScreenContentCallback {
    AppOpenManager appOpenManager;

    AppOpenFullScreenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    /**
     * Called when fullscreen content is dismissed.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Set the reference to null so isAdAvailable() returns false.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        // The reference is cleared first because loadAd returns early while an ad is still held.
        appOpenManager.loadAd();
    }

    /**
     * Called when fullscreen content failed to show.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }
    @Override
    public void onAdShowedFullScreenContent() {
        // The flag is raised from this callback, not when show() is called.
        AppOpenManager.isShowingAd = true;
    }

};
