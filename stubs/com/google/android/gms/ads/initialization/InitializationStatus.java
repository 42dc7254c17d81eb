// Stand-in for the Google Mobile Ads SDK: ad-free, every load answers "no fill".
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
