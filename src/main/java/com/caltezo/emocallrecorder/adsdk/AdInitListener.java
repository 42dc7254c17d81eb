package com.caltezo.emocallrecorder.adsdk;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Ignores the status; callers start loading ads without waiting for this.
 */
class AdInitListener implements OnInitializationCompleteListener {

    AdInitListener(BaseAdActivity activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
