/*
 * Splash screen that runs a five-second countdown while the first app-open ad loads. When the
 * countdown ends, the timer shows the ad if it is ready and then navigates to the main screen.
 * Leaving early cancels the timer, so nothing further happens.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.activity.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

    private final AtomicBoolean isAdRequested = new AtomicBoolean(false);
    long secondsRemaining;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        this.startCountdown(5_000L);
        this.initAds();
    }

    private void startCountdown(long timeMillis) {
        countDownTimer = new SplashCountDownTimer(this, timeMillis, 1000).start();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the countdown ends shows no ad and opens no main screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initAds() {
        // getAndSet turns any second call into a no-op, so each splash instance issues only one
        // load request.
        if (this.isAdRequested.getAndSet(true))
            return;
        MobileAds.initialize(this);
        ((MyApplication) getApplication()).fetchAd(this);
    }

    public void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing back from the main screen
        // does not return to it.
        finish();
    }
}
