/*
 * Ends the splash ad flow by opening the main screen, whether the ad was shown, skipped or failed
 * to show.
 */
package com.caltezo.emocallrecorder.adsdk;

class MainNavigationCallback implements callbacks.AdFlowCallback {
    SplashCountDownTimer splashCountDownTimer;

    MainNavigationCallback(SplashCountDownTimer splashCountDownTimer) {
        this.splashCountDownTimer = splashCountDownTimer;
    }

    @Override
    public void onFlowComplete() {
        this.splashCountDownTimer.activity.navigateToMain();
    }
}
