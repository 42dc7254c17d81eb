/*
 * Listener for the home-screen Facebook native banner requested by
 * BaseAdActivity.loadHomeNativeBanner. On load it hands the ad to inflateNativeAd to fill
 * adLayout. On error it hides adLayout and puts an AdMob adaptive banner in container, so the slot
 * can still show an ad. Exceptions in that fallback are swallowed.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

class HomeNativeBannerAdListener implements NativeAdListener {

    final NativeBannerAd nativeAd;
    final LinearLayout container;
    final NativeAdLayout adLayout;
    final BaseAdActivity activity;

    HomeNativeBannerAdListener(BaseAdActivity activity, NativeAdLayout adLayout, LinearLayout container, NativeBannerAd nativeAd) {
        this.activity = activity;
        this.adLayout = adLayout;
        this.container = container;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try {
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
            activity.loadDefaultBanner(container);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the one this listener was built for.
        if (nativeAd != ad) {
            return;
        }

        activity.inflateNativeAd(nativeAd, adLayout);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
