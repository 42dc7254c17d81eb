/*
 * Drives the splash wait: each tick records the seconds left on the activity, and onFinish starts
 * the ad flow, whose completion callback opens the main screen.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class SplashCountDownTimer extends CountDownTimer {
    final SplashActivity activity;

    SplashCountDownTimer(SplashActivity activity, long timeMillis, long countDownInterval) {
        super(timeMillis, countDownInterval);
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFinish() {
        activity.secondsRemaining = 0;
        ((MyApplication) activity.getApplication()).showAdIfReady(activity, new MainNavigationCallback(this));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // The +1 rounds up, so 4,300 ms left reads as 5 seconds rather than 4.
        activity.secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
    }
};
