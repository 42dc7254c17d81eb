/*
 * The app's application class, adapted for Robolectric tests. onCreate runs the app's own start
 * with no active network, and afterTest uses reflection to reset static state so the next test
 * builds fresh singletons. The reset covers android-job's manager, config and cached proxies,
 * JobIntentService's enqueuer map, the app's singleton instances and notification helpers, and two
 * static fields set to fixed values.
 */
package com.caltezo.emocallrecorder;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltezo.emocallrecorder.adsdk.MyApplication;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The real application for tests, with the process-wide state that Robolectric does not renew cleared
 * after each test (android-job's and the app's singletons hold the previous test's context).
 * The start command uses MyApplication itself.
 */
public class TestApp extends MyApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        // Offline while the app starts, so that no test downloads the ad config.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The current network is saved, set to null only while super.onCreate runs, then restored
        // so tests still see a connection.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        super.onCreate();
        shadowOf(manager).setActiveNetworkInfo(network);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            clear(JobManager.class, "instance");
            JobConfig.reset();
            // Each JobApi's cached proxy is dropped so the next test builds it against the new
            // context.
            for (JobApi api : JobApi.values()) api.invalidateCachedProxy();
            ((Map<?, ?>) field(androidx.core.app.JobIntentService.class, "sClassWorkEnqueuer").get(null)).clear();
            clear(app.util.SettingsManager.class, "instance");
            clear(app.recorder.PrefsHelper.class, "instance");
            clear(app.recorder.Broadcaster.class, "instance");
            clear(com.caltezo.emocallrecorder.adsdk.InterstitialAdManager.class, "instance");
            clear(com.caltezo.emocallrecorder.adsdk.AdConfigManager.class, "instance");
            clear(app.util.NotificationHelper.class, "builder", "builderSecondary", "notificationManager",
                    "notificationManagerSecondary");
            clear(app.recorder.NotificationHelper.class, "notificationManager", "channelManager",
                    "notificationBuilder", "channelBuilder");
            clear(com.caltezo.emocallrecorder.view.App.class, "intent");
            app.util.RecorderUtils.pinVerified = false;
            com.caltezo.emocallrecorder.adsdk.AdConfig.adType = 3;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an AssertionError instead of leaving
            // stale state behind.
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(Class<?> type, String... names) throws ReflectiveOperationException {
        // set(null, null) only works on static fields, so every name passed must be a static field
        // declared in that class itself, since getDeclaredField does not look at superclasses.
        for (String name : names) field(type, name).set(null, null);
    }
}
