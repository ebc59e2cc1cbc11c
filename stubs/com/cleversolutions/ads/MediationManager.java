// Stand-in for the CAS ads SDK (not served by any registry here): no ad network is reached. It
// remembers which ad types are enabled, and an interstitial it was built for is reported shown and
// then closed.
package com.cleversolutions.ads;

import android.app.Activity;

import java.util.EnumSet;
import java.util.Set;

public class MediationManager {
    private final Set<AdType> adTypes;
    private final Set<AdType> enabled;

    public MediationManager(Set<AdType> adTypes) {
        this.adTypes = EnumSet.copyOf(adTypes);
        this.enabled = EnumSet.copyOf(adTypes);
    }

    public void setEnabled(AdType type, boolean isEnabled) {
        if (isEnabled) {
            enabled.add(type);
        } else {
            enabled.remove(type);
        }
    }

    public boolean isEnabled(AdType type) {
        return enabled.contains(type);
    }

    public boolean isInterstitialReady() {
        return adTypes.contains(AdType.Interstitial) && isEnabled(AdType.Interstitial);
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        if (!isInterstitialReady()) {
            callback.onShowFailed("Interstitial is not ready");
            return;
        }
        callback.onShown(new AdStatusHandler());
        callback.onClosed();
    }
}
