/*
 * Callback that InterstitialAdManager runs after an interstitial is closed.
 */
package com.caltezo.emocallrecorder.adsdk;

public interface AdDismissListener {
    void onAdDismissed();

}
