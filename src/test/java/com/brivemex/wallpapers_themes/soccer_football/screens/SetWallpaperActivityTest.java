/*
 * Opens SetWallpaperActivity on position 3, side 1, after resetting statics and initialising Ads,
 * then waits for the cropper to load. The set_wallpaper menu item must set the crop as the system
 * wallpaper and toast "Excellent!". The first wallpaper-changed broadcast must then start
 * WaitingActivity with code 7, raise the count to 2, disable banners and finish, and a second
 * broadcast must do nothing. The tests also cover a failed crop, a granted permission, destroying
 * the screen and pressing back.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.preferences.AppsPrefs;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.android.CAS;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallpaperActivityTest {
    /**
     * The controller is kept so a test can drive the lifecycle on to destroy.
     */
    private ActivityController<SetWallpaperActivity> controller;
    private SetWallpaperActivity activity;

    @Before
    public void open() throws Exception {
        resetStatics();
        // Initialising Ads first lets the back test show an interstitial, which gives a counter of
        // 2.
        Ads.initializeAds(Robolectric.buildActivity(android.app.Activity.class).get());
        Intent intent = new Intent(app(), SetWallpaperActivity.class).putExtra("ImagePosition", 3).putExtra("ImageRightOrLeft", 1);
        controller = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup();
        activity = controller.get();
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        // The cropper loads the image in the background, so the test waits until it holds a
        // drawable.
        await(crop::getDrawable);
    }

    private Bitmap awaitWallpaper() throws InterruptedException {
        WallpaperManager wpm = WallpaperManager.getInstance(app());
        // The shadow records a bitmap per flag, and the test waits for the system one.
        return await(() -> shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Sends the broadcast that follows a wallpaper change, then idles so that registered receivers
     * run.
     */
    private static void systemReportsWallpaperChanged() {
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setsTheCropAsWallpaperAndHandsOnToTheWaitingScreenOnce() throws Exception {
        // A positive height shows layout has run, so the crop has a size.
        assertTrue(activity.findViewById(R.id.cropImageView).getHeight() > 0);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_wallpaper));
        // Wrapping the bitmap lets colorOf sample its middle pixel.
        assertShowsWallpaper(7, new BitmapDrawable(app().getResources(), awaitWallpaper()));
        assertEquals("Excellent!", ShadowToast.getTextOfLatestToast());

        systemReportsWallpaperChanged();
        Intent waiting = shadowOf(app()).getNextStartedActivity();
        assertEquals(WaitingActivity.class.getName(), waiting.getComponent().getClassName());
        // The code is 3*2+1.
        assertEquals(7, waiting.getIntExtra("ImageCode", -1));
        // The count rises from its default of 1 to 2.
        assertEquals(2, AppsPrefs.getNumSettingWallpapers(app()));
        assertFalse(CAS.getManager().isEnabled(AdType.Banner));
        assertTrue(activity.isFinishing());

        // The repeat starts nothing and leaves the count at 2, so the change is handled once.
        systemReportsWallpaperChanged();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(2, AppsPrefs.getNumSettingWallpapers(app()));
    }

    @Test
    public void aFailedCropShowsAnError() throws Exception {
        ((CropImageView) activity.findViewById(R.id.cropImageView)).setImageBitmap(null);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_wallpaper));
        // The crop runs in the background, so the test waits for the toast.
        assertEquals("Error! Please, try again later", await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void grantedPermissionCropsAgain() throws Exception {
        // A grant for request code 15 crops and sets the wallpaper again.
        activity.onRequestPermissionsResult(15, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        awaitWallpaper();
    }

    @Test
    public void destroyUnregistersTheReceiver() {
        controller.pause().stop().destroy();
        systemReportsWallpaperChanged();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // After destroy no receiver handles the broadcast, so the count stays at its default of 1.
        assertEquals(1, AppsPrefs.getNumSettingWallpapers(app()));
    }

    @Test
    public void backRequestsAnInterstitialAndFinishes() throws Exception {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, adCounter());
    }
}
