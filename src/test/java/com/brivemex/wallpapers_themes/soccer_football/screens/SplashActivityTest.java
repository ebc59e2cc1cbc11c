/*
 * Drives SplashActivity under Robolectric from a launcher intent and checks where the splash ends.
 * On a first run, with the FTUE flag set, it stops on the PersonalizedAdsDlg consent dialog and
 * clears the flag. On a later run it opens MainActivity once an interstitial is loaded. runSplash
 * sets the activity up and then advances the main looper, so the splash's delayed steps run before
 * the asserts. The other tests check that back is ignored, that a relaunch into an existing task
 * finishes at once, and that the dialog's checkbox gates its OK button.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.ads.Ads;
import com.brivemex.wallpapers_themes.soccer_football.preferences.AppsPrefs;
import com.cleversolutions.ads.android.CAS;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Matches the intent the home screen sends, so the activity sees an ordinary launcher start.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static SplashActivity runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // Runs every main-thread task due within ten seconds of looper time; the first test
        // expects the bar to read 100 afterwards, so the splash's timed progress has to finish
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return splash;
    }

    @Test
    public void firstRunEndsOnTheConsentDialogAndClearsTheFlag() {
        // Robolectric starts each test with empty shared preferences, so this first run sees the
        // flag still set.
        assertTrue(AppsPrefs.isFTUE(app()));
        SplashActivity splash = runSplash();
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.splash_progressBar)).getProgress());
        assertEquals("100%", ((TextView) splash.findViewById(R.id.txtProgress)).getText().toString());
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("PersonalizedAdsDlg") instanceof PersonalizedAdsDlg);
        assertFalse(AppsPrefs.isFTUE(app()));
        // Nothing is started and the activity stays open: the splash waits behind the dialog until
        // OK is pressed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterRunOpensTheMainScreen() throws Exception {
        resetStatics();
        // Leaves the flag in the same state the first test ends in, so this run counts as a later
        // one.
        AppsPrefs.setFTUE(app());
        SplashActivity splash = runSplash();
        // The null check comes first, so a missing ad manager fails the assertion instead of
        // throwing.
        assertTrue(CAS.getManager() != null && Ads.isInterstitialLoaded(splash));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No fragments means the consent dialog is skipped on later runs.
        assertTrue(splash.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void backIsBlockedDuringTheSplash() {
        // The looper is not idled, so back is pressed while the splash's delayed steps are still
        // pending.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void launcherRelaunchIntoAnExistingTaskFinishesAtOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent());
        // Must be set before create so that onCreate already sees a task the splash does not root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        // The flag is untouched, so the activity quit before any first-run handling.
        assertTrue(AppsPrefs.isFTUE(app()));
    }

    @Test
    public void consentDialogOkFollowsTheCheckboxAndOpensTheMainScreen() {
        SplashActivity splash = runSplash();
        Dialog dialog = ((PersonalizedAdsDlg) splash.getSupportFragmentManager().findFragmentByTag("PersonalizedAdsDlg")).getDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        AppCompatCheckBox checkBox = dialog.findViewById(R.id.view_check_box_withdraw_consent);
        Button ok = dialog.findViewById(R.id.button_ok_withdraw_consent);
        // Consent starts unticked, and OK stays disabled until it is ticked.
        assertFalse(checkBox.isChecked() || ok.isEnabled());

        // Clicks go to the container row, not the checkbox itself. Click one ticks and enables OK,
        // click two undoes both, and click three leaves the box ticked so OK can be pressed.
        dialog.findViewById(R.id.container_check_box_withdraw_consent).performClick();
        assertTrue(checkBox.isChecked() && ok.isEnabled());
        dialog.findViewById(R.id.container_check_box_withdraw_consent).performClick();
        assertFalse(checkBox.isChecked() || ok.isEnabled());
        dialog.findViewById(R.id.container_check_box_withdraw_consent).performClick();

        ok.performClick();
        // Runs the work posted by the click, so the start of MainActivity and the dismissal are
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
