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

import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the app, waiting for background work, the wallpaper colours. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Ads keeps its state in static fields, which outlive one test: start each test before init. */
    public static void resetAds() throws Exception {
        for (String name : new String[] {"adCounter", "isInit", "manager"}) {
            Field field = Ads.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Idles the main looper until the value is there (Glide, AsyncTask and the cropper work off it). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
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

    public static void assertShowsWallpaper(int code, Drawable drawable) {
        assertTrue(drawable != null && colorOf(drawable) == wallpaperColor(code));
    }
}
