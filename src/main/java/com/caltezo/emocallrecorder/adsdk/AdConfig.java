package com.caltezo.emocallrecorder.adsdk;

/**
 * Holds the active provider; the downloaded config may overwrite the default of 3.
 */
public class AdConfig {
    //1=ADMOB, 2=ADMOB_FB, 3=FB
    public static int adType = 3;

}
