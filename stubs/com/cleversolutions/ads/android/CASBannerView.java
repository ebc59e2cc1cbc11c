// Stand-in for the CAS ads SDK (not served by any registry here): an empty banner that takes the
// height of its AdSize; no ad is loaded.
package com.cleversolutions.ads.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.cleversolutions.ads.AdSize;

public class CASBannerView extends FrameLayout {
    public CASBannerView(Context context) {
        super(context);
    }

    public void setSize(AdSize size) {
        setMinimumHeight(size.getHeightPixels(getContext()));
    }

    /** An empty banner has nothing to place. */
    public void setGravity(int gravity) {
    }
}
