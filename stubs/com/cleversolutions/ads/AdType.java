// Stand-in for the CAS ads SDK (not served by any registry here): the ad types the app asks for.
package com.cleversolutions.ads;

public enum AdType {
    Banner,
    Interstitial
}
