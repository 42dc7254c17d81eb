/*
 * Completion callback passed to MobileAds.initialize. It ignores both its constructor context and
 * the initialization status, so no code waits on it.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdInitListener implements OnInitializationCompleteListener {

    AdInitListener(Context context) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
