/*
 * Posts a custom-layout reminder notification that opens SplashActivity, and schedules an exact
 * wake-up alarm for 18:00 three days ahead that fires ReminderReceiver. show() fills a RemoteViews
 * with one of two random backgrounds, creates the channel on Android O and later, and then posts
 * under a fixed id. startReceiver() points its alarm at ReminderReceiver, which calls both methods
 * again, so the two form a repeating cycle.
 */
package com.brivemex.wallpapers_themes.soccer_football;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.brivemex.wallpapers_themes.soccer_football.screens.SplashActivity;

import java.util.Calendar;
import java.util.Random;

public class Notification {
    public static void show(Context context) {
        Intent notificationIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, and Android 12
        // and later reject a PendingIntent that has neither FLAG_IMMUTABLE nor FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification);

        // nextInt(2) returns 0 or 1, so r is 1 or 2, and each background is chosen with even odds.
        int r = new Random().nextInt(2) + 1;
        if(r == 1)
            views.setImageViewResource(R.id.notif_back,R.drawable.push_4);

         if(r == 2)
            views.setImageViewResource(R.id.notif_back,R.drawable.push_5);

        views.setOnClickPendingIntent(R.id.notif_small, pendingIntent);

        // This channel id must match the id of the channel created below and the id passed to
        // setChannelId.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "Football Wallpapers Channel");
        builder.setSmallIcon(R.drawable.ic_baseline_photo_24);
        builder.setContentTitle("Football Wallpapers");
        builder.setContentText("Football Wallpapers");
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setContent(views);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel whose id already exists
        // does not add a second one, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Football Wallpapers Channel",
                    "Football Wallpapers", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Football Wallpapers");
            notificationManager.createNotificationChannel(channel);

            builder.setChannelId("Football Wallpapers Channel");
        }

        // The fixed id 100 makes each new reminder replace the previous one instead of stacking.
        notificationManager.notify(100, builder.build());
    }

    public static void startReceiver(Context context) {
        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.set(Calendar.HOUR_OF_DAY, 18);
        alarmStartTime.set(Calendar.MINUTE, 0);
        alarmStartTime.set(Calendar.SECOND, 0);
        alarmStartTime.set(Calendar.MILLISECOND, 0);
        // The hour is set on today's date and then three days are added. A call at 10:00 on day D
        // fires 80 hours later, and a call at 20:00 fires 70 hours later, both at 18:00 on D+3.
        alarmStartTime.add(Calendar.DATE, 3);
        long timeStart = alarmStartTime.getTimeInMillis();
        Intent intent = new Intent(context.getApplicationContext(), ReminderReceiver.class);
        // The same request code and Intent match the earlier PendingIntent, so rescheduling
        // replaces any pending alarm instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This is a one-shot wall-clock alarm that wakes the device, so repeating depends on the
        // receiver calling startReceiver again.
        manager.setExact(AlarmManager.RTC_WAKEUP, timeStart, alarmIntent);
    }
}
