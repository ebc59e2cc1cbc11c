/*
 * Drives MainActivity under Robolectric with native graphics. It jumps the pager to slide 3, finds
 * that slide among the attached children, and checks that its images show wallpapers 6 and 7. It
 * also checks that taps send the slide position with side 1 for right and 0 for left. A second
 * test checks that opening the screen schedules an alarm.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.preferences.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Before
    public void reset() throws Exception {
        resetStatics();
    }

    @Test
    public void slideThreeRightImageOpensPreviewOfImageSeven() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mainPager);
        assertEquals(Constants.NUM_LINES, pager.getAdapter().getCount());
        // There is no smooth scroll. The pager keeps one neighbour on each side, so slides 2, 3
        // and 4 become the three children.
        pager.setCurrentItem(3, false);
        await(() -> pager.getChildCount() == 3);
        // Child order need not match slide order, so each child's right image is tapped and its
        // slide is read from the ImagePosition extra.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView left = pager.getChildAt(i).findViewById(R.id.imgLeft);
            ImageView right = pager.getChildAt(i).findViewById(R.id.imgRight);
            right.performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only its own tap.
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(1, preview.getIntExtra("ImageRightOrLeft", -1));
            if (preview.getIntExtra("ImagePosition", -1) == 3) {
                // Glide decodes in the background, so await idles until both drawables are set.
                await(() -> left.getDrawable() != null && right.getDrawable() != null);
                // Slide 3 shows 3*2 on the left and 3*2+1 on the right.
                assertShowsWallpaper(6, left.getDrawable());
                assertShowsWallpaper(7, right.getDrawable());
                left.performClick();
                assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("ImageRightOrLeft", -1));
                return;
            }
        }
        throw new AssertionError("no slide 3");
    }

    @Test
    public void openingStartsTheReminderChain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        // peek leaves the alarm scheduled.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
