package com.caltezo.emocallrecorder.adsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.caltezo.emocallrecorder.R;

/**
 * Shows an app open ad when the process returns to the foreground. The latest started or resumed
 * activity is tracked as the host for show().
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    public AppOpenAd appOpenAd;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Application application;
    Activity currentActivity;
    /**
     * This is static, so the fullscreen callback can set and clear it without the manager
     * instance. Every AppOpenManager shares it.
     */
    public static boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable())
            return;
        // Each request gets a fresh callback, which stores the loaded ad into this manager.
        this.loadCallback = new AppOpenManagerLoadCallback(this);
        AdRequest request = createAdRequest();
        AppOpenAd.load(this.application, application.getApplicationContext().getResources().getString(R.string.ADMOB_open_ad), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // This is only a null check, so an ad held here has no age limit.
        return appOpenAd != null;
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // A failed show attempt also starts a fetch, so a later foreground event may find an
            // ad ready.
            loadAd();
        }
    }

    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The show attempt runs 2000 ms after ON_START. currentActivity is read when it runs, not
        // now.
        new Handler().postDelayed(new ShowAdRunnable(this), 2000);

    }

    /**
     * ActivityLifecycleCallback methods
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity itself is destroyed. Shows then get null until
        // the next start or resume.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

}
