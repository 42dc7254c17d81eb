/*
 * Lazily created singleton that holds one interstitial per network and picks one by
 * AdConfig.adType on every call: 1 and 2 use AdMob, 3 uses Facebook, and any other value does
 * nothing. Callers check isReady, then call showAd with a dismiss listener. The networks'
 * listeners set lastShownTime and reload after each close, so isReady keeps a minimum gap between
 * shows. load creates or refreshes the ad for the current type, and isReady calls it when that ad
 * does not exist yet.
 */
package com.caltezo.emocallrecorder.adsdk;

import app.util.RecorderUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.App;

public class InterstitialAdManager {

    private static InterstitialAdManager instance;
    InterstitialAd admobAd;
    com.facebook.ads.InterstitialAd facebookAd;
    AdDismissListener dismissListener;
    /**
     * Zero until the first close, which lets the first ad skip the interval check.
     */
    long lastShownTime;
    /**
     * Minimum gap between shows in milliseconds; it is 50 seconds unless AdConfigFetcher sets it
     * from the remote config.
     */
    private static long adIntervalMillis = 50000;

    private InterstitialAdManager() {

    }

    public static InterstitialAdManager getInstance() {
        if (instance == null)
            instance = new InterstitialAdManager();
        return instance;
    }

    private boolean isAdmobReady() {
        // A missing ad starts a load and reports not ready, so the caller has to ask again later.
        if (this.admobAd == null) {
            load();
            return false;
        }
        long now = System.currentTimeMillis();
        // Example: with the 50000 ms default, an ad closed at time T is not ready again until T +
        // 50000, even if the next one has already loaded.
        boolean intervalOk = lastShownTime == 0 || (now - lastShownTime) >= adIntervalMillis;
        boolean networkOk = RecorderUtils.isNetworkAvailable(App.getContext());
        return networkOk && admobAd != null && admobAd.isLoaded() && intervalOk;
    }

    private boolean isFacebookReady() {
        if (this.facebookAd == null) {
            load();
            return false;
        }
        long now = System.currentTimeMillis();
        boolean intervalOk = lastShownTime == 0 || (now - lastShownTime) >= adIntervalMillis;
        boolean networkOk = RecorderUtils.isNetworkAvailable(App.getContext());
        return networkOk && facebookAd != null && facebookAd.isAdLoaded() && intervalOk;
    }

    private void loadAdmob() {

        // Created only once. Later requests come from AdMobInterstitialListener after each close.
        if (admobAd == null) {
            admobAd = new InterstitialAd(App.getContext());
            admobAd.setAdUnitId(App.getContext().getString(R.string.ADMOB_INTERSTITIAL_ID));
            com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
            admobAd.loadAd(adRequest);
            admobAd.setAdListener(new AdMobInterstitialListener(this));
        }
    }

    private void loadFacebook() {
        // A new Facebook ad is built on every call; the one it replaces is destroyed.
        if (facebookAd != null)
            facebookAd.destroy();
        facebookAd = new com.facebook.ads.InterstitialAd(App.getContext(), App.getContext().getString(R.string.fb_inter));
        FacebookInterstitialListener fbListener = new FacebookInterstitialListener(this);

        facebookAd.loadAd(
                facebookAd.buildLoadAdConfig()
                        .withAdListener(fbListener)
                        .build());
    }

    /**
     * Shows without checking isLoaded, so the load check comes only from isReady.
     */
    private void showAdmob() {
        if (admobAd != null)
            admobAd.show();

    }

    /**
     * Returns silently if no ad is loaded or it has been invalidated, and the dismiss listener set
     * by showAd is then never called.
     */
    private void showFacebook() {
        if (facebookAd == null
                || !facebookAd.isAdLoaded()) {
            return;
        }

        // Do not show the ad if it has expired or been invalidated.
        if (facebookAd.isAdInvalidated()) {
            return;
        }

        facebookAd.show();
    }

    public boolean isReady() {
        int adType = AdConfig.adType;
        if (adType == 2 || adType == 1) {
            return isAdmobReady();
        } else if (adType == 3) {
           return isFacebookReady();
        }

        return false;
    }

    public void load() {
        int adType = AdConfig.adType;
        if (adType == 2 || adType == 1) {
            loadAdmob();
        } else if (adType == 3) {
            loadFacebook();
        }
    }

    public void setAdInterval(long intervalMillis) {
        adIntervalMillis = intervalMillis;
    }

    public void showAd(AdDismissListener dismissListener) {
        // Stored before showing so that the close callback runs this listener. A later showAd
        // replaces it.
        this.dismissListener = dismissListener;
        int adType = AdConfig.adType;
        if (adType == 2 || adType == 1) {
            this.showAdmob();
        } else if (adType == 3) {
            this.showFacebook();
        }
    }

    /**
     * Dropping the AdMob reference makes the next AdMob load build a fresh ad. The Facebook ad is
     * destroyed.
     */
    public void destroy() {
        if (this.admobAd != null)
            admobAd = null;
        if (this.facebookAd != null)
            facebookAd.destroy();
    }
}
