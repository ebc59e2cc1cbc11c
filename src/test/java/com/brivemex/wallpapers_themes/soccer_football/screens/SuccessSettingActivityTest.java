/*
 * Covers the screen shown after a wallpaper is set. WaitingActivity passes the "ImageCode" extra
 * on to SuccessSettingActivity, which shows that image full-height with banners forced on. It
 * offers RateDialog once per activity unless a rating is stored, opens store pages with web
 * fallbacks, shares the image or plain text, and on back shows an interstitial. Before each test,
 * the static state is reset and ads are initialized, so CAS.getManager() returns a manager. In
 * this manager an interstitial is reported shown and then closed at once. Native graphics mode
 * lets bitmaps be decoded and drawn for real.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.preferences.AppsPrefs;
import com.brivemex.wallpapers_themes.soccer_football.utils.Image;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.android.CAS;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuccessSettingActivityTest {
    @Before
    public void reset() throws Exception {
        resetStatics();
        // A bare Activity is enough: initializing builds the manager that CAS keeps and later
        // hands back from getManager.
        Ads.initializeAds(Robolectric.buildActivity(Activity.class).get());
    }

    /**
     * setup runs create through resume without idling, so delayed work such as the rate dialog
     * waits until idle is called.
     */
    private static SuccessSettingActivity open(int imageCode) {
        Intent intent = new Intent(app(), SuccessSettingActivity.class).putExtra("ImageCode", imageCode);
        return Robolectric.buildActivity(SuccessSettingActivity.class, intent).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * idle(0) runs only tasks already due, which is where the button's effects land.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    private static AlertDialog rateDialog(SuccessSettingActivity activity) {
        RateDialog dialog = (RateDialog) activity.getSupportFragmentManager().findFragmentByTag("RateDialog");
        // Returns null when no RateDialog fragment was added; several tests assert exactly that.
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    @Test
    public void waitingScreenHandsTheImageCodeOn() {
        Intent intent = new Intent(app(), WaitingActivity.class).putExtra("ImageCode", 7);
        WaitingActivity waiting = Robolectric.buildActivity(WaitingActivity.class, intent).setup().get();
        Intent success = shadowOf(waiting).getNextStartedActivity();
        assertEquals(SuccessSettingActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(7, success.getIntExtra("ImageCode", -1));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void showsTheImageWithAnObligatoryAdBannersOnAndTheRateDialogOnce() throws Exception {
        ActivityController<SuccessSettingActivity> controller = Robolectric.buildActivity(SuccessSettingActivity.class,
                new Intent(app(), SuccessSettingActivity.class).putExtra("ImageCode", 7)).create();
        // Checked right after create, before start or resume, when the counter reads 2.
        assertEquals(2, adCounter());
        // Banners are switched off here so that the check after resume shows the screen turned
        // them back on.
        CAS.getManager().setEnabled(AdType.Banner, false);
        SuccessSettingActivity activity = controller.start().resume().visible().get();
        assertTrue(CAS.getManager().isEnabled(AdType.Banner));
        ImageView img = activity.findViewById(R.id.imgPreviewSWS);
        // Height is 95% of the display height, truncated: for example, a 1000-pixel display gives
        // 950.
        assertEquals((int) (Image.getDisplayHeight(app()) * 0.95f), img.getLayoutParams().height);
        assertShowsWallpaper(7, await(img::getDrawable));

        // 300 ms of looper time lets the counter drop by one and the rate dialog appear.
        idle(300);
        assertEquals(1, adCounter());
        AlertDialog dialog = rateDialog(activity);
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        // The negative button stores nothing, so the rating stays 0.
        assertEquals(0f, AppsPrefs.getRating(app()), 0f);

        // A second resume lowers the counter to 0, yet no dialog appears even though the rating is
        // still 0, so the once-only rule does not come from the stored rating.
        controller.pause().resume();
        idle(300);
        assertEquals(0, adCounter());
        assertNull(rateDialog(activity));
    }

    @Test
    public void noRateDialogOnceARatingIsStored() {
        AppsPrefs.setRating(app(), 5f);
        SuccessSettingActivity activity = open(7);
        idle(300);
        assertNull(rateDialog(activity));
    }

    @Test
    public void positiveRateStoresFiveAndOpensTheStorePageNeutralOnlyStores() {
        SuccessSettingActivity activity = open(7);
        idle(300);
        // Neutral stores 5 but starts no activity.
        click(rateDialog(activity), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(5f, AppsPrefs.getRating(app()), 0f);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Clears the rating so the new activity offers the dialog again.
        AppsPrefs.setRating(app(), 0f);
        activity = open(7);
        idle(300);
        click(rateDialog(activity), AlertDialog.BUTTON_POSITIVE);
        assertEquals(5f, AppsPrefs.getRating(app()), 0f);
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void storeLinksFallBackToTheWebPageWithoutAStoreApp() {
        // With activity checking on, a start fails unless some activity resolves the intent. No
        // activity resolves market: links here, so only the https filter registered below can
        // handle them.
        shadowOf(app()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "Browser"), web);

        SuccessSettingActivity activity = open(7);
        activity.findViewById(R.id.btnMoreAppsSuccessSettingActivity).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"), shadowOf(app()).getNextStartedActivity().getData());
        idle(300);
        click(rateDialog(activity), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app().getPackageName()),
                shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheImageOrTextOnlyWhenItCannotBeDecoded() throws Exception {
        // Code 7 decodes to an image, so the chooser carries the image itself.
        assertTrue(shadowOf(open(7)).clickMenuItem(R.id.actionShareSuccess));
        PreviewActivityTest.assertChooserSharesImage(awaitStartedActivity());

        // -1 gives nothing that decodes, so the share falls back to text. The started intent is a
        // chooser, and the real send intent sits in its EXTRA_INTENT.
        assertTrue(shadowOf(open(-1)).clickMenuItem(R.id.actionShareSuccess));
        Intent send = awaitStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutStorageSaysSo() throws Exception {
        // With storage in an unknown state, the image cannot be written and the screen reports the
        // error in a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        assertTrue(shadowOf(open(7)).clickMenuItem(R.id.actionShareSuccess));
        assertEquals("An error occured, please try later", await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void backShowsAnInterstitialAndFinishes() throws Exception {
        SuccessSettingActivity activity = open(7);
        // The counter is lowered twice by hand, without idling the looper. After back it reads 2
        // again, so showing the interstitial reset it.
        Ads.DecrementAdCounter();
        Ads.DecrementAdCounter();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, adCounter());
    }
}
