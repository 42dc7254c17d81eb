/*
 * Reacts to an AdMob interstitial closing by writing state that InterstitialAdManager reads. The
 * close time becomes lastShownTime, which gates the next isReady check.
 */
package com.caltezo.emocallrecorder.adsdk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Feeds interstitial events back into InterstitialAdManager; only onAdClosed has a body.
 */
class AdMobInterstitialListener extends AdListener {

    final InterstitialAdManager manager;

    AdMobInterstitialListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        try {
            manager.lastShownTime = System.currentTimeMillis();
            // The next request reuses the single InterstitialAd that loadAdmob creates, so it can
            // be ready again. The dismiss listener runs last, and a swallowed exception skips it.
            if (manager.admobAd != null)
                manager.admobAd.loadAd(new AdRequest.Builder().build());
            if (manager.dismissListener != null)
                manager.dismissListener.onAdDismissed();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }
}
