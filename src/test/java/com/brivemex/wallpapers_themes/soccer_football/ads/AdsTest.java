/*
 * Tests Ads' interstitial throttle through adCounter, which is read by reflection. resetStatics
 * runs before each test so that the init flag and the counter do not carry over from earlier
 * tests.
 */
package com.brivemex.wallpapers_themes.soccer_football.ads;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.adCounter;
import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.resetStatics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** adCounter 2 means that an ad was just shown and closed. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    @Before
    public void reset() throws Exception {
        resetStatics();
        // The activity is built but not taken through setup. Ads only needs the instance.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @Test
    public void afterAnAdClosesTwoCallsAreSkippedAndTheThirdShows() throws Exception {
        Ads.initializeAds(activity);
        Ads.showInterstitialAd(activity);
        // A shown and closed ad sets the counter to 2. Two more calls count it down to 0, and the
        // fourth call shows again, giving 2.
        assertEquals(2, adCounter());
        Ads.showInterstitialAd(activity);
        Ads.showInterstitialAd(activity);
        assertEquals(0, adCounter());
        Ads.showInterstitialAd(activity);
        assertEquals(2, adCounter());
    }

    @Test
    public void obligatoryAdIgnoresTheCounter() throws Exception {
        Ads.initializeAds(activity);
        Ads.showInterstitialAd(activity);
        // This brings the counter from 2 to 1. The obligatory ad shows anyway and resets it to 2.
        Ads.DecrementAdCounter();
        Ads.showObligatoryInterstitialAd(activity);
        assertEquals(2, adCounter());
    }

    @Test
    public void callsBeforeInitStartInitAndShowNothing() throws Exception {
        // The first check before init gives false and starts init. The second check then gives
        // true.
        assertFalse(Ads.isInterstitialLoaded(activity));
        assertTrue(Ads.isInterstitialLoaded(activity));
        // After another reset, showInterstitialAd on an uninitialised Ads leaves the counter at 0,
        // while the obligatory ad still shows and sets it to 2.
        resetStatics();
        Ads.showInterstitialAd(activity);
        assertEquals(0, adCounter());
        Ads.showObligatoryInterstitialAd(activity);
        assertEquals(2, adCounter());
    }
}
