// Stand-in for the Google Mobile Ads SDK: ad-free, every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize k = new AdSize(-1);
    final int width;

    AdSize(int width) {
        this.width = width;
    }

    public static AdSize a(Context context, int width) {
        return new AdSize(width);
    }
}
