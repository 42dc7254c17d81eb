/*
 * Lazily created singleton that starts one AdConfigFetcher when it is first created, and only if
 * the network is available at that moment. Later getInstance calls reuse the instance and fetch
 * nothing.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.os.AsyncTask;

import app.util.RecorderUtils;

import com.caltezo.emocallrecorder.view.App;

public class AdConfigManager {

    private static AdConfigManager instance;

    private AdConfigManager() {
        fetchConfig();
    }

    private void fetchConfig() {
        if (RecorderUtils.isNetworkAvailable(App.getContext())) {
            new AdConfigFetcher().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }
}
