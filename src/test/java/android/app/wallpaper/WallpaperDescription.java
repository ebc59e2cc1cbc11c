// The host's part: Robolectric's WallpaperManager shadow names this API 36 class, which android-all
// 15 lacks. It is not the app's class.
package android.app.wallpaper;

public final class WallpaperDescription {
}
