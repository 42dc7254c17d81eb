package com.caltezo.emocallrecorder.adsdk;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Load callback for AppOpenManager. On success it stores the ad and shows it at once in the
 * manager's current activity.
 */
class AppOpenManagerLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {


    AppOpenManager appOpenManager;

    AppOpenManagerLoadCallback(AppOpenManager appOpenManager) {
        super();
        this.appOpenManager = appOpenManager;

    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Failure only logs. appOpenAd stays null, so the next showAdIfAvailable requests again.
        Log.v("AppOpenManager", "onAdFailedToLoad" + loadAdError.getMessage());
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd ad) {
        storeAd(ad);
    }

    public void storeAd(AppOpenAd ad) {
        appOpenManager.appOpenAd = ad;
        // The ad is shown as soon as it loads, not on the next foreground event, with the
        // fullscreen callback that clears it once dismissed.
        appOpenManager.showAdIfAvailable();
        super.onAdLoaded(ad);
        // Called when an app open ad has loaded.

    }
}
