// Stand-in for the CAS ads SDK (not served by any registry here): a banner size.
package com.cleversolutions.ads;

import android.content.Context;

public class AdSize {
    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** A banner as wide as the screen, 50 dp high. */
    public static AdSize getAdaptiveBannerInScreen(Context context) {
        return new AdSize(50);
    }

    public int getHeightPixels(Context context) {
        return (int) (heightDp * context.getResources().getDisplayMetrics().density);
    }
}
