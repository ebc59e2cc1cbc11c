/*
 * Follows the reminder chain under Robolectric. startReceiver must schedule an RTC_WAKEUP alarm at
 * 18:00 three calendar days ahead, with its PendingIntent aimed at ReminderReceiver. Firing that
 * alarm must post notification 100 on a channel the receiver creates, with a content view that
 * inflates. It must also schedule the next alarm at the same trigger time.
 */
package com.brivemex.wallpapers_themes.soccer_football;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * This reads the shadow's earliest scheduled alarm. With none scheduled it gives null, and the
     * caller's first access fails.
     */
    private static ScheduledAlarm nextAlarm() {
        return shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @Test
    public void alarmLandsAtSixPmThreeDaysAheadAndItsReceiverPostsTheNotificationAndTheNextAlarm() throws Exception {
        Notification.startReceiver(app());
        ScheduledAlarm alarm = nextAlarm();
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DATE, 3);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Comparing the day of the year checks the date three days out without comparing the clock
        // time.
        assertEquals(inThreeDays.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // The fields are summed into milliseconds since midnight and must equal 64,800,000, so the
        // minutes, seconds and milliseconds must all be zero.
        assertEquals(18 * 60 * 60 * 1000, at.get(Calendar.HOUR_OF_DAY) * 3600000 + at.get(Calendar.MINUTE) * 60000
                + at.get(Calendar.SECOND) * 1000 + at.get(Calendar.MILLISECOND));
        assertEquals(ReminderReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The system's part: the alarm goes off and reaches the receiver the manifest registers.
        alarm.operation.send();
        // Idling the main looper is what delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        android.app.Notification shown = shadowOf(notifications).getNotification(100);
        assertEquals("Football Wallpapers Channel", shown.getChannelId());
        assertNotNull(notifications.getNotificationChannel("Football Wallpapers Channel"));
        assertNotNull(shown.contentView.apply(app(), new FrameLayout(app())));
        // The receiver's follow-up alarm must carry the identical trigger instant.
        assertEquals(alarm.getTriggerAtMs(), nextAlarm().getTriggerAtMs());
    }
}
