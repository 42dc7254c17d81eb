package com.caltezo.emocallrecorder.adsdk;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Ends one show attempt. It clears the used ad and the showing flag, hands control back through
 * the flow callback, then preloads the next ad.
 */
class AdShowCallback extends FullScreenContentCallback {
    final Activity activity;
    final AppOpenAdManager appOpenAdManager;
    final callbacks.AdFlowCallback callback;

    AdShowCallback(AppOpenAdManager appOpenAdManager, callbacks.AdFlowCallback callback, Activity activity) {
        super();
        this.appOpenAdManager = appOpenAdManager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when the ad is dismissed.
        // Set the used ad to null.
        appOpenAdManager.ad = null;
        appOpenAdManager.isShowingAd = false;

        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        // The flow callback runs before the reload starts. In the splash flow this opens
        // MainActivity.
        callback.onFlowComplete();
        // Start loading the next ad.
        appOpenAdManager.loadAd(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // Called when the ad failed to show full screen content.
        // Set the used ad to null.
        appOpenAdManager.ad = null;
        // A failed show is handled like a dismissal, so the caller never waits on an ad that did
        // not appear.
        appOpenAdManager.isShowingAd = false;

        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        callback.onFlowComplete();
        // Start loading the next ad.
        appOpenAdManager.loadAd(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
