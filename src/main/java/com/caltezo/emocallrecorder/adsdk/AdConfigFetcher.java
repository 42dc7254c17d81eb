/*
 * Downloads a short comma-separated ad setting from a fixed remote text file on a background
 * thread, then applies it on the main thread. doInBackground reads every line and joins them with
 * no separator. onPostExecute passes the text to applyConfig, which sets AdConfig.adType from the
 * first field and the interstitial interval in milliseconds from the second.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdConfigFetcher extends AsyncTask {

    protected String downloadConfig(String... strings) {
        // Stays empty if opening or reading the connection throws, and applyConfig then changes
        // nothing.
        String configStr = "";

        try {
            URL mUrl = new URL("http://adconfig.example/play_emo_recorder_ad.txt");
            HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
            InputStream stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

            String ads = "";
            while ((ads = reader.readLine()) != null) {
                configStr += ads;
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return configStr;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadConfig((String[]) params);
    }

    @Override
    protected void onPostExecute(Object configStr) {
        this.applyConfig((String) configStr);
    }

    protected void applyConfig(String configStr) {
        super.onPostExecute(configStr);
        if (!TextUtils.isEmpty(configStr)) {
            try {
                // Example: "3,60000" gives adType 3 and a 60000 ms interval. If the second field
                // is missing or not a number, adType has already been set when the exception is
                // swallowed.
                String params[] = configStr.split(",");
                Log.v("PICK_AD", "onPostExecute>>ad:" + configStr);
                AdConfig.adType = Integer.parseInt(params[0]);
                InterstitialAdManager.getInstance().setAdInterval(Long.parseLong(params[1]));
            } catch (Exception ex) {
            }
        }
    }
}
