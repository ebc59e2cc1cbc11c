/*
 * Checks that AppsPrefs reads a rating of 0, FTUE true and a wallpaper count of 1 until values are
 * stored, and that the stored values read back.
 */
package com.brivemex.wallpapers_themes.soccer_football.preferences;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsPrefsTest {
    @Test
    public void defaultsUntilStoredAllInThePrefsFile() {
        assertEquals(0f, AppsPrefs.getRating(app()), 0f);
        assertTrue(AppsPrefs.isFTUE(app()));
        assertEquals(1, AppsPrefs.getNumSettingWallpapers(app()));

        AppsPrefs.setRating(app(), 5f);
        AppsPrefs.setFTUE(app());
        AppsPrefs.incrementNumSettingWallpapers(app());
        // Two increments from the default of 1 give 3.
        AppsPrefs.incrementNumSettingWallpapers(app());

        assertEquals(5f, AppsPrefs.getRating(app()), 0f);
        assertFalse(AppsPrefs.isFTUE(app()));
        assertEquals(3, AppsPrefs.getNumSettingWallpapers(app()));
        // Exactly three keys in "Prefs" show that nothing else is written there.
        assertEquals(3, app().getSharedPreferences("Prefs", 0).getAll().size());
    }
}
