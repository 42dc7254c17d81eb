/*
 * Receives the result of the load that AppOpenAdManager.loadAd starts and writes it straight into
 * that manager's fields. Either outcome clears isLoading, so a later loadAd call can run again;
 * only success stores the ad.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AdManagerLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AppOpenAdManager appOpenAdManager;

    AdManagerLoadCallback(AppOpenAdManager appOpenAdManager) {
        super();
        this.appOpenAdManager = appOpenAdManager;

    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Handle the error.
        appOpenAdManager.isLoading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd ad) {
        storeLoadedAd(ad);
    }

    public void storeLoadedAd(AppOpenAd openAppAd) {

        // Called when an app open ad has loaded.
        appOpenAdManager.ad = openAppAd;
        appOpenAdManager.isLoading = false;
        // This time feeds the manager's four-hour freshness check: an ad stored at time T stops
        // counting as available at T plus 14,400,000 ms.
        appOpenAdManager.loadTime = System.currentTimeMillis();
        Log.d("MyApplication", "onAdLoaded.loadTime:" + appOpenAdManager.loadTime);


    }
};
