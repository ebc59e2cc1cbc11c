package com.brivemex.wallpapers_themes.soccer_football.screens;

/**
 * Implemented by the host of PWFragment; the fragment's buttons call it.
 */
public interface PWFListener {
    void shareApp();

    void createSetWallpaperActivity();

    void createScaleImgViewActivity();
}
