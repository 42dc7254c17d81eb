// Stand-in for the Facebook Audience Network SDK: ad-free, every load answers "no fill".
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
