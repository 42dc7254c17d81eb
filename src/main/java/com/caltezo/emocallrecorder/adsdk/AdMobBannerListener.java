/*
 * Tracks an AdMob banner's load result for BaseAdActivity. A failed load clears the activity's
 * bannerLoaded flag and hides the banner's container. A successful load sets the flag and leaves
 * visibility unchanged.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdMobBannerListener extends AdListener {

    final LinearLayout container;
    final BaseAdActivity activity;

    AdMobBannerListener(BaseAdActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        activity.bannerLoaded = false;
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.bannerLoaded = true;
    }
}
