package com.caltezo.emocallrecorder.adsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.caltezo.emocallrecorder.R;

import java.util.Date;

/**
 * Holds at most one loaded app open ad. Each early return in showAdIfReady calls the flow
 * callback, and a shown ad calls it from AdShowCallback.
 */
class AppOpenAdManager {

    AppOpenAd ad;
    boolean isLoading;
    boolean isShowingAd;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    long loadTime;
    final MyApplication myApplication;


    public AppOpenAdManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        ad = null;
        isLoading = false;
        isShowingAd = false;
        loadTime = 0;
    }

    /**
     * isLoading prevents overlapping requests. Only the load callback clears it.
     */
    final void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || isAdAvailable()) {
            return;
        }
        isLoading = true;

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, myApplication.getResources().getString(R.string.ADMOB_open_ad), request, new AdManagerLoadCallback(this));
    }

    final void showAd(Activity activity) {
        showAdIfReady(activity, new NoOpCallback(this));
    }

    final void showAdIfReady(Activity activity, callbacks.AdFlowCallback callback) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
            callback.onFlowComplete();
            return;
        }
        if (!isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            callback.onFlowComplete();
            // The fetch uses the application's tracked activity, not the one passed in.
            loadAd(myApplication.currentActivity);
            return;
        }

        // If the five-minute throttle blocks the show, the available ad is kept for a later start.
        if (!myApplication.isNeedToShowAd()) {
            callback.onFlowComplete();
            return;
        }

        Log.d("AppOpenAdManager", "Will show ad.");
        ad.setFullScreenContentCallback(new AdShowCallback(this, callback, activity));

        // The flag is set before show(), so a second start arriving meanwhile takes the
        // already-showing branch.
        isShowingAd = true;
        //Show the ad
        loadTime = System.currentTimeMillis();
        myApplication.lastAdShowTime = System.currentTimeMillis();
        Log.v("MyApplication", "LastloadingTime:" + myApplication.lastAdShowTime);
        ad.show(activity);
    }

    private boolean isAdAvailable() {

        // An ad older than four hours counts as unavailable, and loadAd then replaces it.
        return ad != null && wasLoadedWithinHours(4);
    }
    private boolean wasLoadedWithinHours(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        // For 4 hours, 1000 * 60 * 60 * 4 = 14,400,000 ms. With loadTime 0 the difference is the
        // full current epoch time, so the check fails.
        long numMilliSecondsPerDay = 1000 * 60 * 60 * numHours;
        return dateDifference < numMilliSecondsPerDay;
    }


}
