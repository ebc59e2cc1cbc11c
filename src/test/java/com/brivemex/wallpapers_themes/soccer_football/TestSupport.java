package com.brivemex.wallpapers_themes.soccer_football;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the app, waiting for background work, the wallpaper colours. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Static state outlives one test: Ads starts again before init, Glide and FileProvider forget
     * the last test's application, caches and files dir.
     */
    public static void resetStatics() throws Exception {
        set(Ads.class, null, "adCounter", 0);
        set(Ads.class, null, "isInit", false);
        set(Ads.class, null, "manager", null);
        set(Glide.class, null, "glide", null);
        set(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager", null);
        set(FileProvider.class, null, "sCache", new HashMap<>());
    }

    private static void set(Class<?> owner, Object instance, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(instance, value);
    }

    /** How many upcoming showInterstitialAd calls Ads will skip: 2 right after an ad closed. */
    public static int adCounter() throws Exception {
        Field field = Ads.class.getDeclaredField("adCounter");
        field.setAccessible(true);
        return field.getInt(null);
    }

    /** Idles the main looper until the value is there (Glide, AsyncTask and the cropper work off it). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    public static Intent awaitStartedActivity() throws InterruptedException {
        return await(() -> shadowOf(app()).getNextStartedActivity());
    }

    /** The colour of wallpaper code, as decoded from its drawable. */
    public static int wallpaperColor(int code) {
        Bitmap bitmap = BitmapFactory.decodeResource(app().getResources(), Image.getImageSRC(app(), code));
        return bitmap.getPixel(0, 0);
    }

    /** The middle pixel of an ImageView's drawable; of the image that a cross-fade leads to. */
    public static int colorOf(Drawable drawable) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            drawable = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        Drawable copy = drawable.getConstantState().newDrawable();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        copy.setBounds(0, 0, 4, 4);
        copy.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    /** Glide decodes to RGB 565; the wallpapers' colours lie at least 35 apart in a channel. */
    public static void assertShowsWallpaper(int code, Drawable drawable) {
        int shown = colorOf(drawable);
        int expected = wallpaperColor(code);
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((shown >> shift & 0xff) - (expected >> shift & 0xff)) <= 10);
        }
    }
}
