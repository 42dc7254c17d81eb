// Stand-in for the Google Mobile Ads SDK: ad-free, every load answers "no fill".
package com.google.android.gms.ads;

public class AdError {
    final int code;
    final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
