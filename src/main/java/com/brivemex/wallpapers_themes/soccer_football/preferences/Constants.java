/*
 * Shared constants: ad unit ids, store links in app-scheme and web form, file-name prefixes and
 * extensions, counts, the share file name and a permission request code. The preference keys and
 * the preferences file name are package-private, so only classes in this package can use them.
 */
package com.brivemex.wallpapers_themes.soccer_football.preferences;

public class Constants {
    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String INTER_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * The link ends in "id=" so that callers can append a package name; the https form below is
     * the web version of the same link.
     */
    public static final String GP_MAIN_LINK = "market://details?id=";
    public static final String GP_MORE_APPS_MAIN_LINK = "market://dev?id=0000000000000000000";
    public static final String GP_ADDITIONAL_LINK = "https://play.google.com/store/apps/details?id=";
    public static final String GP_MORE_APPS_ADDITIONAL_LINK = "https://play.google.com/store/apps/dev?id=0000000000000000000";
    /**
     * Despite its PREFIX name, JPG_PREFIX is a file extension with its leading dot.
     */
    public static final String JPG_PREFIX = ".jpg";
    public static final String WALLPAPER_PREFIX = "wallpaper_";
    public static final String IMG_PREFIX = "img_";
    /**
     * Not final, unlike JPG_PREFIX, which has the same value, so any code can change it while the
     * app runs.
     */
    public static String EXT_WLP = ".jpg";
    public static final int NUM_LINES = 150;
    public static final int _numImages = 300;
    public static final String SHARE_JPG = "share.jpg";
    public static final int WRITE_PERMISSION_CODE = 15;

    /**
     * These names are the keys AppsPrefs uses to read and write values in the preferences file.
     */
    static final String KEY_RATING = "KeyRating";
    static final String PREFS = "Prefs";
    static final String IS_FTUE_KEY = "IS_FTUE_KEY";
    static final String NUM_SETTING_WALLPAPERS_KEY = "NUM_SETTING_WALLPAPERS_KEY";
}
