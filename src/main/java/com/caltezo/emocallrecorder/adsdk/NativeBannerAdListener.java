/*
 * Listener for the Facebook native banner requested by BaseAdActivity.loadNativeBanner, working
 * like the home-screen listener. When the requested ad loads, it fills adLayout through
 * inflateNativeAd. On error it hides adLayout and, if a container was given, loads an AdMob
 * adaptive banner there instead.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

class NativeBannerAdListener implements NativeAdListener {

    final NativeBannerAd nativeAd;
    final LinearLayout container;
    final NativeAdLayout adLayout;
    final BaseAdActivity activity;

    NativeBannerAdListener(BaseAdActivity activity, NativeAdLayout adLayout, LinearLayout container, NativeBannerAd nativeAd) {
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
        // Exceptions from hiding the layout or loading the fallback banner are swallowed, which
        // can leave the slot empty.
        try {
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
            if (container != null) {
                activity.loadDefaultBanner(container);
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any ad object other than the requested one are ignored.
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
