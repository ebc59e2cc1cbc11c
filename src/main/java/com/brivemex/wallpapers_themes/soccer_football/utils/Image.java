package com.brivemex.wallpapers_themes.soccer_football.utils;

import android.content.Context;

import com.brivemex.wallpapers_themes.soccer_football.preferences.Constants;

/**
 * Finds a wallpaper's drawable by its code and measures the display.
 */
public class Image {
    /**
     * The drawable named IMG_PREFIX + code, for example img_7 for code 7, or 0 when there is none.
     */
    public static int getImageSRC(Context context, int code) {
        return context.getResources().getIdentifier(Constants.IMG_PREFIX + code, "drawable", context.getPackageName());
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
