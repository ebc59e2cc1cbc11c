/*
 * Static getters and setters over the app's private SharedPreferences for a saved rating, a
 * first-run flag and a count of wallpapers set. Writes use apply(), which updates the in-memory
 * copy at once and saves to disk in the background, so a get that follows sees the new value.
 */
package com.brivemex.wallpapers_themes.soccer_football.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import static com.brivemex.wallpapers_themes.soccer_football.preferences.Constants.IS_FTUE_KEY;
import static com.brivemex.wallpapers_themes.soccer_football.preferences.Constants.KEY_RATING;
import static com.brivemex.wallpapers_themes.soccer_football.preferences.Constants.NUM_SETTING_WALLPAPERS_KEY;
import static com.brivemex.wallpapers_themes.soccer_football.preferences.Constants.PREFS;

public class AppsPrefs {
    public static void setRating(Context c,float val) {
        // All keys live in the one "Prefs" file.
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putFloat(KEY_RATING,val);
        editor.apply();
    }
    /**
     * Returns 0.0f when no rating has been saved.
     */
    public static float getRating(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(KEY_RATING,0.0f);
    }

    /**
     * Only turns the first-run flag from its default of true to false; nothing in this class sets
     * it back.
     */
    public static void setFTUE(Context c) {
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FTUE_KEY, false);
        editor.apply();
    }
    public static boolean isFTUE(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(IS_FTUE_KEY,true);
    }

    /**
     * Reads the current count and stores it plus one. Since the count defaults to 1, the first
     * increment stores 2.
     */
    public static void incrementNumSettingWallpapers(Context c){
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(NUM_SETTING_WALLPAPERS_KEY, getNumSettingWallpapers(c) + 1);
        editor.apply();
    }
    /**
     * Returns 1 before any increment.
     */
    public static int getNumSettingWallpapers(Context c){
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(NUM_SETTING_WALLPAPERS_KEY,1);
    }
}
