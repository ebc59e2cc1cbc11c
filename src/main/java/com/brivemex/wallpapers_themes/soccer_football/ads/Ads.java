/*
 * Wraps the CAS mediation SDK for banner and interstitial ads, with lazy initialization and a
 * frequency cap. initializeAds applies the privacy settings and builds the shared manager, and
 * isInit becomes true only when initialization finishes without an error. The show methods and the
 * readiness check start initialization when the manager is not ready, so calls made before it
 * completes only start it. Each closed interstitial sets adCounter to 2, and the next two optional
 * show requests are then skipped.
 */
package com.brivemex.wallpapers_themes.soccer_football.ads;

import android.app.Activity;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.android.CAS;

public class Ads {
    /**
     * Counts the upcoming optional interstitial requests to skip. The close callbacks set it, and
     * showInterstitialAd and DecrementAdCounter count it down.
     */
    private static int adCounter = 0;
    /**
     * Set only by the completion listener, once initialization succeeds.
     */
    private static boolean isInit = false;

    private static MediationManager manager = null;
    public static void initializeAds(Activity activity) {
        CAS.getSettings().setUserConsent(1);
        CAS.getSettings().setCcpaStatus(2);
        CAS.getSettings().setTaggedAudience(2);
        CAS.getSettings().setAnalyticsCollectionEnabled(true);
        CAS.getSettings().setLoadingMode(1);

        // Each call builds a new manager and replaces the old one, so calls made while
        // initialization is pending start it again.
        manager = CAS.buildManager()
                .withCasId("com.brivemex.wallpapers_themes.soccer_football")
                .withCompletionListener(initConfig -> {
                    if (initConfig.getError() == null){
                        isInit = true;
                    }
                })
                .withAdTypes(AdType.Banner, AdType.Interstitial)
                .withTestAdMode(false)
                .initialize(activity);
    }
    public static void showInterstitialAd(final Activity activity) {
        // After a close sets the counter to 2, the next call drops it to 1, the one after drops it
        // to 0, and the third call shows an ad.
        if(adCounter > 0) {
            adCounter--;
            return ;
        }

        if (manager != null && isInit) {
            manager.showInterstitial(activity,  new AdCallback() {
                public void onClosed(){
                    adCounter = 2;
                }

                public void onShown(com.cleversolutions.ads.AdStatusHandler adStatusHandler) {

                }
                public void onComplete() {

                }
                public void onClicked() {

                }
                public void onShowFailed(String s) {

                }
            });
        } else
            initializeAds(activity);
    }

    /**
     * Ignores the skip counter but still sets it to 2 on close, which also delays the optional ads
     * that follow.
     */
    public static void showObligatoryInterstitialAd(final Activity activity){
        if (manager != null && isInit) {
            manager.showInterstitial(activity,  new AdCallback() {
                public void onClosed(){
                    adCounter = 2;
                }

                public void onShown(com.cleversolutions.ads.AdStatusHandler adStatusHandler) {

                }
                public void onComplete() {

                }
                public void onClicked() {

                }
                public void onShowFailed(String s) {

                }
            });
        } else
            initializeAds(activity);
    }

    /**
     * Lets callers use up one skip without trying to show an ad.
     */
    public static void DecrementAdCounter(){
        if(adCounter > 0)
            adCounter--;
    }

    /**
     * Returns false until initialization succeeds, and starts initialization when it has not.
     */
    public static boolean isInterstitialLoaded(Activity activity) {
        if(manager != null && isInit)
            return manager.isInterstitialReady();
        else
            initializeAds(activity);
        return  false;
    }
}
