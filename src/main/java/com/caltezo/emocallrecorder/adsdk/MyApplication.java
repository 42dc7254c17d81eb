/*
 * Starts app-wide services and owns the AppOpenAdManager used by the splash screen and on
 * foreground returns. onCreate restores the recording notification when a preference flag is set,
 * registers job creators, observes the process lifecycle and starts the ads SDK. The manager is
 * created last in onCreate, so fetchAd, showAdIfReady and onStart all depend on onCreate having
 * finished. currentActivity is tracked here, and the manager reads it when it reloads after an ad
 * was not ready.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;
import com.caltezo.emocallrecorder.view.App;

import jobs.AppJobCreator;
import app.recorder.NotificationHelper;
import app.recorder.PrefsHelper;

public class MyApplication extends App implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    private static Context appContext;


    public static Context getAppContext() {
        return appContext;
    }

    Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Zero means no ad has been shown in this process; the manager sets it just before each show.
     */
    long lastAdShowTime = 0;

    final boolean isNeedToShowAd() {
        long diff = System.currentTimeMillis() - lastAdShowTime;
        Log.v("MyApplication", "isNeedToShowAd:diff" + diff + ":loadTime:" + lastAdShowTime);
        // Example: an ad shown at 1,000,000 ms and checked at 1,200,000 gives a diff of 200,000,
        // under the 300,000 ms five-minute gap, so no ad is shown.
        boolean isNeedToShow = (lastAdShowTime == 0 || (diff) >= (5 * 60 * 1000));
        return isNeedToShow;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        this.appContext = getApplicationContext();
        PrefsHelper prefsHelper = PrefsHelper.getInstance(appContext);
        if (prefsHelper.getFlag("key_noti_show")) {
            NotificationHelper.cancelNotification();
            NotificationHelper.showRecordingNotification(false, appContext);
        }

        JobManager.create(this).addJobCreator(new AppJobCreator());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        MobileAds.initialize(this, new AdInitListener(this));
        Log.v("MyApplication", "new>>>>");
        appOpenAdManager = new AppOpenAdManager(this);

    }

    public void fetchAd(Activity activity) {
        this.appOpenAdManager.loadAd(activity);
    }

    public void showAdIfReady(Activity activity, callbacks.AdFlowCallback callback) {
        this.appOpenAdManager.showAdIfReady(activity, callback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.appOpenAdManager.showAd(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The reference is not switched while an ad is showing, so it stays on the activity the ad
        // was shown from.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
    }

}
