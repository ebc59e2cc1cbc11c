/*
 * Opens ScaleImgActivity on position 3, side 1, with fresh statics. It checks that wallpaper 7 is
 * shown whole with FIT_CENTER and that the toolbar menu swaps its fullscreen and fullscreen_exit
 * items on each click. Back must show a loaded interstitial, giving a counter of 2, and then
 * finish. With interstitials disabled it must just finish, leaving the counter at 0.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.brivemex.wallpapers_themes.soccer_football.R;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.android.CAS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScaleImgActivityTest {
    private ScaleImgActivity activity;

    @Before
    public void open() throws Exception {
        resetStatics();
        Intent intent = new Intent(app(), ScaleImgActivity.class).putExtra("ImagePosition", 3).putExtra("ImageRightOrLeft", 1);
        activity = Robolectric.buildActivity(ScaleImgActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheWholeImageAndTogglesTheFullscreenMenu() throws Exception {
        ImageView img = activity.findViewById(R.id.imgScale);
        assertEquals(ImageView.ScaleType.FIT_CENTER, img.getScaleType());
        assertShowsWallpaper(7, await(img::getDrawable));

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbarSIV)).getMenu();
        // The toolbar menu may not be built yet right after setup, so the test waits until the
        // item exists.
        await(() -> menu.findItem(R.id.fullscreen));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.fullscreen));
        await(() -> menu.findItem(R.id.fullscreen_exit));
        // Entering fullscreen replaces the item, so the old one is no longer found.
        assertNull(menu.findItem(R.id.fullscreen));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.fullscreen_exit));
        assertNotNull(await(() -> menu.findItem(R.id.fullscreen)));
    }

    @Test
    public void backShowsALoadedInterstitialThenFinishes() throws Exception {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, adCounter());
    }

    @Test
    public void backWithoutALoadedInterstitialJustFinishes() throws Exception {
        // Disabling interstitials on the ad manager means no ad is loaded when back is pressed.
        CAS.getManager().setEnabled(AdType.Interstitial, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, adCounter());
    }
}
