/*
 * Finds the launcher activity through the package manager's manifest data instead of naming a
 * class, so it follows whatever the manifest declares. After running the looper, it prints the
 * next started activity and any fragments.
 */
package com.brivemex.wallpapers_themes.soccer_football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does, under Robolectric: the activity the manifest marks
 * MAIN/LAUNCHER, until the splash ends; then prints what is showing. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match only; with no MAIN/LAUNCHER activity, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        System.out.println("Started " + launcher.getSimpleName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Null when the splash started nothing, as on a first run ending on the consent dialog;
        // the fragment loop below then reports the dialog.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            System.out.println("Showing " + next.getComponent().getShortClassName());
        }
        // The cast assumes the launcher activity is a FragmentActivity; any other class throws
        // ClassCastException here.
        for (Fragment f : ((FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
            System.out.println("Showing " + f.getClass().getSimpleName());
        }
    }
}
