/*
 * Handles the Facebook interstitial's dismissal for InterstitialAdManager; the other callbacks do
 * nothing. On dismissal it records the time in lastShownTime, which restarts the interval check in
 * isReady. It then loads the next ad into the same InterstitialAd object and runs the caller's
 * dismiss listener.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {

    final InterstitialAdManager manager;

    FacebookInterstitialListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.v("FB_AD", "onInterstitialDismissed");
        try {

            manager.lastShownTime = System.currentTimeMillis();
            // Any exception thrown in this block is swallowed, and the dismiss listener is then
            // not run.
            if (manager.facebookAd != null)
                manager.facebookAd.loadAd(
                        manager.facebookAd.buildLoadAdConfig()
                                .build());
            if (manager.dismissListener != null)
                manager.dismissListener.onAdDismissed();
        } catch (Exception ex) {
        }
    }
}
