/*
 * Application subclass that runs setup when the process starts. It stores the application context
 * in a static field and, if the "key_noti_show" setting is on, cancels and then re-shows the
 * recording notification. It then registers AppJobCreator with JobManager and initialises the ad
 * configuration and Audience Network. Static getters and setters share the context, an Intent and
 * a result code with other code.
 */
package com.caltezo.emocallrecorder.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import jobs.AppJobCreator;
import app.util.NotificationHelper;
import app.util.SettingsManager;

import com.evernote.android.job.JobManager;
import com.facebook.ads.AudienceNetworkAds;
import com.caltezo.emocallrecorder.adsdk.AdConfigManager;

public class App extends Application {
    /**
     * Set only in onCreate, so getContext returns null before the application has been created.
     */
    private static Context context;
    /**
     * Stays null until setIntent is called.
     */
    private static Intent intent;
    /**
     * Holds 0 until setResultCode is called.
     */
    private static int resultCode;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SettingsManager settingsManager = SettingsManager
                .getInstance(context);
        if (settingsManager.getBooleanDefaultFalse("key_noti_show")) {
            NotificationHelper.cancelRecordingNotification();
            NotificationHelper.showRecordingNotification(false, context);
        }
        JobManager.create(this).addJobCreator(new AppJobCreator());
        AdConfigManager.getInstance();
        AudienceNetworkAds.initialize(this);

    }

    public static Context getContext() {
        return context;
    }

    public static Intent getIntent() {
        return intent;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static void setResultCode(int resultCode) {
        App.resultCode = resultCode;
    }

    public static void setIntent(Intent intent) {
        App.intent = intent;
    }
}
