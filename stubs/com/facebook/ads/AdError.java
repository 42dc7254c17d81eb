// Stand-in for the Facebook Audience Network SDK: ad-free, every load answers "no fill".
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError(1001, "No Fill");
    final int code;
    final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
