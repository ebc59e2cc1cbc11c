/*
 * Opens PreviewActivity on position 3, side 1, which is wallpaper 7, with fresh statics before
 * each test. The tests check that the image takes 85 percent of the display height. Sharing must
 * write share.jpg to the external Pictures dir and start a chooser carrying its content URI.
 * Permission request code 15 must share when granted and show a toast when denied. The set and
 * full-view buttons must forward the same extras, and back must show an interstitial and finish.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    private PreviewActivity activity;

    @Before
    public void open() throws Exception {
        resetStatics();
        Intent intent = new Intent(app(), PreviewActivity.class).putExtra("ImagePosition", 3).putExtra("ImageRightOrLeft", 1);
        activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsImageSevenAtEightyFivePercentOfTheDisplay() throws Exception {
        ImageView img = activity.findViewById(R.id.imgPreviewPA);
        // The cast truncates, so a display 1000 px tall gives a height of 850.
        assertEquals((int) (Image.getDisplayHeight(app()) * 0.85f), img.getLayoutParams().height);
        assertShowsWallpaper(7, await(img::getDrawable));
    }

    @Test
    public void shareWritesTheImageAndOpensAChooserWithItsContentUri() throws Exception {
        activity.findViewById(R.id.btnShareImgPF).performClick();
        assertChooserSharesImage(awaitStartedActivity());
        // The "WaitDialog" fragment must be gone once the chooser has started.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("WaitDialog") == null);
    }

    @Test
    public void grantedPermissionSharesDeniedSaysItIsRequired() throws Exception {
        activity.onRequestPermissionsResult(15, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        assertChooserSharesImage(awaitStartedActivity());
        // An empty results array counts as denied.
        activity.onRequestPermissionsResult(15, new String[0], new int[0]);
        assertEquals(app().getString(R.string.text_require_permission), ShadowToast.getTextOfLatestToast());
    }

    static void assertChooserSharesImage(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content://com.brivemex.wallpapers_themes.soccer_football.provider/pictures/share.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(app().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + app().getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // A nonzero length shows the file was written and not only named.
        assertTrue(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share.jpg").length() > 0);
    }

    @Test
    public void setAndFullViewOpenTheirScreensOnTheSameImage() {
        // The ad container holds exactly one child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.PWF_ad_container)).getChildCount());
        activity.findViewById(R.id.btnSetPF).performClick();
        assertOpensOnImageSeven(SetWallpaperActivity.class);
        activity.findViewById(R.id.btnFullViewPF).performClick();
        assertOpensOnImageSeven(ScaleImgActivity.class);
    }

    /**
     * Each call consumes one started intent, so the clicks must be checked in the same order they
     * were made.
     */
    private void assertOpensOnImageSeven(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("ImagePosition", -1));
        assertEquals(1, intent.getIntExtra("ImageRightOrLeft", -1));
    }

    @Test
    public void backFinishesWithAnInterstitial() throws Exception {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A counter of 2 shows the interstitial was shown and closed on the way out.
        assertEquals(2, adCounter());
    }
}
